package com.cydero.app.ui

import androidx.compose.foundation.lazy.LazyListState

suspend fun homeScreen10Lambda6Lambda1Lambda1(
    liveState: LazyListState,
) {
    try {
        // Jumps to index 0 without animating.
        liveState.scrollToItem(0)
    } catch (th: Throwable) {
        // A failed scroll is ignored
    }
}
