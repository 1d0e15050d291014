package com.cydero.app

import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope

import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series
import com.cydero.app.ui.HomeTab

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {

    internal var hasPin by mutableStateOf(false)


    private var live by mutableStateOf(Tab())
    private var movies by mutableStateOf(Tab())
    private var series by mutableStateOf(Tab())
    internal var pinAsk by mutableStateOf<PinAsk?>(null)

    // Job do carregamento de cada aba.
    private val loadJobs = mutableMapOf<HomeTab, Job?>()

    sealed interface Detail {
        data class MovieD(val movie: Movie) : Detail
        data class SeriesD(val series: Series) : Detail
        data object SettingsD : Detail
        data object HiddenD : Detail
    }

    /** Categoria que o usuário pediu para esconder, aguardando confirmação. */
    data class HideAsk(val tab: HomeTab, val id: String, val name: String)

    class PinAsk(
        val title: String,
        val message: String,
        val create: Boolean,
        val onPin: (String) -> String?,
    )

    /** Reaplica o controle parental às listas já carregadas. */
    private fun applyParental() {
        /**
         * Runs in lifecycleScope, so the rebuild is cancelled when the activity is destroyed.
         */
        lifecycleScope.launch {
            rebuildLive()
            // Lists not yet loaded stay null and are skipped.
            moviesRaw?.let { (cats, items) -> showMovies(cats, items) }
            seriesRaw?.let { (cats, items) -> showSeries(cats, items) }
        }
    }

    /** Carrega as abas uma de cada vez, esperando cada carregamento terminar. */
    private fun loadInOrder() {
        lifecycleScope.launch {
            // Fixed order: live, then movies, then series; each tab waits for the previous one's
            // job.
            for (t in listOf(HomeTab.LIVE, HomeTab.MOVIES, HomeTab.SERIES)) {
                val tab = when (t) {
                    HomeTab.LIVE -> live
                    HomeTab.MOVIES -> movies
                    HomeTab.SERIES -> series
                }
                // A tab already loading is not started again, but its current job is still joined
                // so the order holds; a missing job skips the wait.
                if (!tab.loading) load(t, true, false)
                loadJobs[t]?.join()
            }
        }
    }
}
