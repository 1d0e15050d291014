package com.cydero.app.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import com.cydero.app.Tab

/**
 * The body shown for the selected tab.
 */
@Suppress("LongParameterList")
internal class TabContent(
    private val tab: HomeTab,
    private val live: Tab,
    private val cat: String?,
    private val onPlayLive: (Channel, Boolean) -> Unit,
    private val onRestored: () -> Unit,
    private val guide: Boolean,
    private val epg: (Channel, Long) -> String?,
    private val liveState: LazyListState,
    private val firstItem: androidx.compose.ui.focus.FocusRequester,
    private val onHideChannel: (Channel) -> Unit,
    private val progressTick: Int,
    private val movies: Tab,
    private val movieGrid: androidx.compose.foundation.lazy.grid.LazyGridState,
    private val movieProgress: (Video) -> Float,
    private val onMovie: (Video) -> Unit,
    private val series: Tab,
    private val seriesGrid: androidx.compose.foundation.lazy.grid.LazyGridState,
    private val onSeries: (Video) -> Unit,
    private val restoreFocusKey: String?,
    // Updated by the channel list's focus callback.
    private val focusedState: MutableState<String?>,
) {
    @Composable
    operator fun invoke() {
        when (tab) {
            HomeTab.Live -> {
                val raw = live.catalog.items(cat)
                // setFocused is remembered so ChannelList gets the same lambda instance on every
                // recomposition; each call writes the focused key into focusedState.
                ChannelList(
                    raw, onPlayLive, restoreOf(restoreFocusKey, "c:"), onRestored,
                    guide, epg, liveState, firstItem, onHideChannel,
                    setFocused = remember {
                        { focusKey: String? -> focusedState.value = focusKey }
                    },
                )
            }
            HomeTab.Movies -> {
                // A new progressTick discards and rebuilds this block, so movieProgress is read
                // again for every poster. Anything PosterGrid remembers is lost, but scroll
                // position survives because movieGrid is held outside.
                key(progressTick) {
                    val raw = movies.catalog.items(cat)
                    PosterGrid(
                        raw, movieGrid, { it.id }, { it.name }, { it.image }, movieProgress, onMovie,
                        restoreOf(restoreFocusKey, "m:"), onRestored, firstItem,
                    )
                }
            }
            HomeTab.Series -> {
                val raw = series.catalog.items(cat)
                // Series pass a constant 0f progress and sit outside key(progressTick), so ticks
                // never rebuild this grid.
                PosterGrid(
                    raw, seriesGrid, { it.id }, { it.name }, { it.image }, { 0f }, onSeries,
                    restoreOf(restoreFocusKey, "s:"), onRestored, firstItem,
                )
            }
            // Other tabs have no body here.
            else -> Unit
        }
    }
}
