/*
 * Builds lazy list and grid items for channel groups. Each row
 * or card wraps a content composable and forwards clicks to callbacks. Group items hand back the
 * whole list together with the clicked index, so the receiver can work from a position instead of
 * a single item. Long presses are wired only when a handler is given.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.cydero.app.ChannelGroup
import com.cydero.app.PlayItem

// Grupos de canais em lista vertical.
internal fun LazyListScope.channelGroupItems(
    groups: List<ChannelGroup>,
    onOpen: (List<ChannelGroup>, Int) -> Unit,
    onLongPress: ((ChannelGroup) -> Unit)?,
) {
    itemsIndexed(groups) { index, group ->
        FocusRow(
            selected = false,
            onClick = { onOpen(groups, index) },
            modifier = Modifier.fillMaxWidth(),
            onLongClick = if (onLongPress != null) {
                { onLongPress(group) }
            } else {
                null
            },
        ) {
            ChannelGroupRow(group)
        }
    }
}

// Grupos de canais em grade, a partir de uma lista mista.
internal fun LazyGridScope.mixedGroupItems(
    groups: List<ChannelGroup>,
    mixed: MixedList,
    onOpen: (MixedList, Int) -> Unit,
    onLongPress: ((ChannelGroup) -> Unit)?,
) {
    // The index passed to onOpen is the position within groups, and it is paired with mixed rather
    // than with the groups list.
    itemsIndexed(groups) { index, group ->
        ChannelCard(
            group,
            onClick = { onOpen(mixed, index) },
            onLongClick = if (onLongPress != null) {
                { onLongPress(group) }
            } else {
                null
            },
        )
    }
}
