/*
 * Renders the body for whichever HomeTab is selected by reading the current category's items from
 * that tab's catalog and handing them to ChannelList for live channels or to PosterGrid for movies
 * and series. Each branch reuses the shared scroll state, the shared firstItem focus requester and
 * restoreFocusKey, which goes through restoreOf with a tab-specific prefix: "c:", "m:" or "s:".
 * The live branch also writes focus changes back into focusedState.
 */
package com.cydero.app.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.focus.FocusRequester
import com.cydero.app.ChannelGroup
import com.cydero.app.Tab
import com.cydero.app.xtream.EpgEntry
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

/**
 * The body shown for the selected tab.
 */
@Suppress("LongParameterList")
internal class TabContent(
    private val tab: HomeTab,
    private val live: Tab<ChannelGroup>,
    private val cat: String,
    private val onPlayLive: (List<ChannelGroup>, Int) -> Unit,
    private val onRestored: () -> Unit,
    private val guide: Boolean,
    private val epg: suspend (String) -> List<EpgEntry>,
    private val liveState: LazyListState,
    private val firstItem: FocusRequester,
    private val onHideChannel: (ChannelGroup) -> Unit,
    private val progressTick: Int,
    private val movies: Tab<Movie>,
    private val movieGrid: LazyGridState,
    private val movieProgress: (Any?) -> Any?,
    private val onMovie: (Any?) -> Unit,
    private val series: Tab<Series>,
    private val seriesGrid: LazyGridState,
    private val onSeries: (Any?) -> Unit,
    private val restoreFocusKey: String?,
    // Updated by the channel list's focus callback.
    private val focusedState: MutableState<ChannelGroup?>,
) {
    /**
     * Only one branch is composed per call, so switching tab drops the previous tab's body from
     * composition.
     */
    @Composable
    operator fun invoke() {
        when (tab) {
            HomeTab.LIVE -> {
                // Looks up the live catalog's items for category cat; the movie and series
                // branches do the same with their own catalogs.
                val raw = live.catalog.items(cat)
                // setFocused is remembered so ChannelList gets the same lambda instance on every
                // recomposition; each call writes the focused group into focusedState.
                ChannelList(
                    raw, onPlayLive, restoreOf(restoreFocusKey, "c:"), onRestored,
                    guide, epg, liveState, firstItem, onHideChannel,
                    setFocused = remember {
                        { focused: ChannelGroup -> focusedState.value = focused }
                    },
                )
            }
            HomeTab.MOVIES -> {
                // Each change of progressTick makes Compose discard and recreate everything inside
                // this block, including PosterGrid's remembered state, so the movie posters are
                // composed again.
                key(progressTick) {
                    val raw = movies.catalog.items(cat)
                    PosterGrid(
                        raw, movieGrid, SharedLambda.MOVIE_ID, SharedLambda.MOVIE_NAME, SharedLambda.MOVIE_POSTER, movieProgress, onMovie,
                        restoreOf(restoreFocusKey, "m:"), onRestored, firstItem,
                    )
                }
            }
            HomeTab.SERIES -> {
                val raw = series.catalog.items(cat)
                // Series have no progress source here, so every series poster receives a lambda
                // that returns 0f.
                PosterGrid(
                    raw, seriesGrid, SharedLambda.SERIES_ID, SharedLambda.SERIES_NAME, SharedLambda.SERIES_POSTER, { 0f }, onSeries,
                    restoreOf(restoreFocusKey, "s:"), onRestored, firstItem,
                )
            }
        }
    }
}
