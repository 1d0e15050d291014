package com.cydero.app.ui

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollListToTop(
    liveState: LazyListState,
) {
    try {
        // Jumps to index 0 without animating.
        liveState.scrollToItem(0)
    } catch (th: Throwable) {
        // A failed scroll is ignored
    }
}
