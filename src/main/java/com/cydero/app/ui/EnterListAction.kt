package com.cydero.app.ui

import kotlinx.coroutines.launch

/**
 * Scrolls the collection of [tab] back to its first item and then moves focus
 * onto that item.
 */
internal class EnterListAction(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val tab: HomeTab,
    private val liveState: androidx.compose.foundation.lazy.LazyListState,
    private val movieGrid: androidx.compose.foundation.lazy.grid.LazyGridState,
    private val seriesGrid: androidx.compose.foundation.lazy.grid.LazyGridState,
    private val firstItem: androidx.compose.ui.focus.FocusRequester,
) : () -> Unit {
    override fun invoke() {
        // Launched in scope because scrolling and the focus retries suspend; invoke returns before
        // either finishes.
        scope.launch { enterList(tab, liveState, movieGrid, seriesGrid, firstItem) }
    }
}

private suspend fun enterList(
    tab: HomeTab,
    liveState: androidx.compose.foundation.lazy.LazyListState,
    movieGrid: androidx.compose.foundation.lazy.grid.LazyGridState,
    seriesGrid: androidx.compose.foundation.lazy.grid.LazyGridState,
    firstItem: androidx.compose.ui.focus.FocusRequester,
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
        kotlinx.coroutines.delay(32)
    }
}
