package com.cydero.app

import com.cydero.app.xtream.Account
import com.cydero.app.xtream.Movie
import kotlinx.coroutines.CancellationException

/** Carrega os detalhes do filme; em caso de erro, preenche detailError. */
internal suspend fun MainActivity.openMovieDetail(acc: Account, movie: Movie) {
    // Cancellation is rethrown rather than shown as an error; detailLoading clears on every
    // outcome.
    try {
        movieInfo = Portal.get(this, acc).movieInfo(movie)
    } catch (e: CancellationException) { throw e }
    catch (e: Exception) { detailError = "Sem detalhes deste filme (${e.message})" }
    finally { detailLoading = false }
}
