package com.cydero.app.ui

import androidx.compose.foundation.lazy.LazyListState

import com.cydero.app.ChannelGroup

/** Scrolls to the remembered channel only when it is off-screen; otherwise the current viewport is preserved. */
internal suspend fun restoreScroll(restoreKey: String?, state: LazyListState, list: List<ChannelGroup>) {
    // A null key, or one that matches no group's main stream, gives -1, so the list is not
    // scrolled.
    val target = if (restoreKey != null) list.indexOfFirst { it.main.streamId == restoreKey } else -1
    if (target < 0) return
    if (state.layoutInfo.visibleItemsInfo.any { it.index == target }) return
    // A failed scroll is ignored.
    runCatching { state.scrollToItem(target) }
}
