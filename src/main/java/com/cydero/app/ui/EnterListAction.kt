package com.cydero.app.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Scrolls the collection of [tab] back to its first item and then moves focus
 * onto that item.
 */
internal class EnterListAction(
    private val scope: CoroutineScope,
    private val tab: HomeTab,
    private val liveState: LazyListState,
    private val movieGrid: LazyGridState,
    private val seriesGrid: LazyGridState,
    private val firstItem: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        // Launched in scope because scrolling and the focus retries suspend; invoke returns before
        // either finishes.
        scope.launch { enterList(tab, liveState, movieGrid, seriesGrid, firstItem) }
    }
}

private suspend fun enterList(
    tab: HomeTab,
    liveState: LazyListState,
    movieGrid: LazyGridState,
    seriesGrid: LazyGridState,
    firstItem: FocusRequester,
) {
    // A failed scroll is swallowed so the focus attempts below still run.
    runCatching {
        when (tab) {
            HomeTab.LIVE -> liveState.scrollToItem(0)
            HomeTab.MOVIES -> movieGrid.scrollToItem(0)
            HomeTab.SERIES -> seriesGrid.scrollToItem(0)
        }
    }
    // Retry while the first item may not be attached yet.
    repeat(8) {
        try {
            // The first successful request leaves enterList. At most 8 attempts with a 32 ms pause
            // after each failure, so about 256 ms before it gives up with no error.
            firstItem.requestFocus(); return
        } catch (_: Throwable) {
            /* not attached yet */
        }
        delay(32)
    }
}
