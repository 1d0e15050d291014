/*
 * Loads a series' episodes via Portal, stores them in seriesInfo and picks a season; errors other
 * than cancellation go to detailError, and detailLoading is cleared either way.
 */
package com.cydero.app

import com.cydero.app.xtream.Account
import com.cydero.app.xtream.Series
import kotlinx.coroutines.CancellationException

/** Carrega episódios e abre na temporada do último episódio com progresso salvo. */
internal suspend fun MainActivity.openSeriesDetail(acc: Account, series: Series) {
    try {
        val info = Portal.get(this, acc).seriesInfo(series)
        seriesInfo = info
        // The last episode in list order with saved progress wins; if none has progress, season
        // becomes null.
        season = info.episodes.lastOrNull { Progress.get(this, "ep:${it.id}") != null }?.season
    } catch (e: CancellationException) { throw e }
    catch (e: Exception) { detailError = e.message ?: "Erro ao carregar episódios" }
    finally { detailLoading = false }
}
