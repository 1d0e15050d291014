package com.cydero.app

import android.os.SystemClock
import android.util.Log

import com.cydero.app.ui.HomeTab
import com.cydero.app.xtream.Account
import com.cydero.app.xtream.LiveChannel
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series
import com.cydero.app.xtream.XtreamException

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Idade a partir da qual o cache é tido como velho e a lista é baixada de novo (6 h).
private const val MAX_CACHE_AGE_MS = 21_600_000L

/**
 * elapsedRealtime is monotonic, so the step timings are not thrown off by changes to the wall
 * clock.
 */
private fun elapsedSince(start: Long) = SystemClock.elapsedRealtime() - start

/**
 * Carrega o catálogo da aba: mostra o cache (se houver e [fresh] for falso); sem cache ou com
 * cache velho, baixa as listas do portal, mostra se mudaram e grava tudo no cache.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun MainActivity.loadTab(fresh: Boolean, tab: HomeTab, account: Account) {
    val started = SystemClock.elapsedRealtime()
    // impressão do cache velho já na tela; não nula = se a rede falhar, segue com ele
    var cachedHash: Long? = null
    try {
        // With fresh set, the cache is never read, so cachedHash stays null and any download
        // failure shows the error.
        val entry = if (fresh) null else when (tab) {
            HomeTab.LIVE -> ListCache.readLive(this, account)
            HomeTab.MOVIES -> ListCache.readMovies(this, account)
            HomeTab.SERIES -> ListCache.readSeries(this, account)
        }
        if (entry != null) {
            when (tab) {
                HomeTab.LIVE -> {
                    Log.i("PlayerTV", "LIVE etapas: leitura do cache ${elapsedSince(started)} ms")
                    showLive(entry.categories, entry.items as List<LiveChannel>, entry.parsed)
                }
                HomeTab.MOVIES -> showMovies(entry.categories, entry.items as List<Movie>)
                HomeTab.SERIES -> showSeries(entry.categories, entry.items as List<Series>)
            }
            val age = System.currentTimeMillis() - entry.savedAt
            Log.i("PlayerTV", "${tab.name}: ${entry.items.size} itens do cache em ${elapsedSince(started)} ms${if (age > MAX_CACHE_AGE_MS) " (velho, atualizando)" else ""}")
            // A cache up to 6 h old (6 × 3600 × 1000 ms) ends the load with no network call. A
            // negative age, from the clock moving back, also counts as fresh.
            if (age <= MAX_CACHE_AGE_MS) return
            // Set only when a stale cache is already on screen. The catch below relies on this to
            // keep that cache instead of showing an error.
            cachedHash = withContext(Dispatchers.Default) { entry.fingerprint() }
        }
        // · baixa a lista nova; só troca o que está na tela se ela mudou em relação ao cache
        val portal = Portal.get(this, account)
        when (tab) {
            HomeTab.LIVE -> {
                val cats = portal.liveCategories()
                val channels = portal.liveChannels()
                Log.i("PlayerTV", "ao vivo: ${channels.size} canais baixados+lidos em ${elapsedSince(started)} ms")
                if (changed(cachedHash, cats, channels)) showLive(cats, channels)
                // The cache is rewritten even when the downloaded list matched the cached one.
                ListCache.writeLive(this, account, cats, channels, liveParsed)
            }
            HomeTab.MOVIES -> {
                val cats = portal.movieCategories()
                val movies = portal.movies()
                Log.i("PlayerTV", "filmes: ${movies.size} baixados+lidos em ${elapsedSince(started)} ms")
                if (changed(cachedHash, cats, movies)) showMovies(cats, movies)
                ListCache.writeMovies(this, account, cats, movies)
            }
            HomeTab.SERIES -> {
                val cats = portal.seriesCategories()
                val series = portal.series()
                Log.i("PlayerTV", "series: ${series.size} baixadas+lidas em ${elapsedSince(started)} ms")
                if (changed(cachedHash, cats, series)) showSeries(cats, series)
                ListCache.writeSeries(this, account, cats, series)
            }
        }
        Log.i("PlayerTV", "${tab.name}: pronto em ${elapsedSince(started)} ms")
    } catch (e: CancellationException) {
        // This must come before the Throwable catch, or cancellation would be handled as a load
        // error.
        throw e  // cancelamento segue adiante
    } catch (e: Throwable) {
        // · com cache velho na tela, fica com ele; sem cache, mostra o erro
        if (cachedHash != null) {
            Log.w("PlayerTV", "${tab.name}: nao atualizou (${e.javaClass.simpleName}); segue com o cache")
            // Only the loading flag is cleared; the stale lists stay visible and no error is set.
            setTab(tab) { it.copy(loading = false) }
            return
        }
        val message = when (e) {
            is XtreamException -> e.message
            is OutOfMemoryError -> "A lista é grande demais para a memória deste aparelho."
            else -> "Erro ao carregar: ${e.message}"
        }
        setTab(tab) { it.copy(loading = false, error = message) }
    }
}
