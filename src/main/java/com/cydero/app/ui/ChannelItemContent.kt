/*
 * Builds one focusable channel row for position index in items. Clicking plays through onPlay with
 * list and index, while focus and long press report the row's group. The row's inside is drawn by
 * ChannelRowContent.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.EpgEntry

@Composable
internal fun ChannelItemContent(
    items: List<ChannelGroup>,
    index: Int,
    first: FocusRequester,
    restoreKey: String?,
    onRestored: () -> Unit,
    onPlay: (List<ChannelGroup>, Int) -> Unit,
    list: List<ChannelGroup>,
    onFocus: (ChannelGroup) -> Unit,
    onLongPress: (ChannelGroup) -> Unit,
    guide: Boolean,
    start: Long,
    epg: suspend (String) -> List<EpgEntry>,
) {
    val group = items[index]
    val main = group.main
    // Only the row at index 0 gets the first requester, so callers can send focus to the top of
    // the list by requesting it.
    FocusRow(
        false,
        onClick = PlayChannelAction(onPlay, list, index),
        modifier = Modifier
            .fillMaxWidth()
            .then(if (index == 0) Modifier.focusRequester(first) else Modifier)
            // Only the remembered item takes focus back.
            .restoreFocus(main.streamId == restoreKey, onRestored),
        onFocus = ChannelGroupAction(onFocus, group),
        onLongClick = ChannelGroupAction(onLongPress, group),
        content = { ChannelRowContent(main, guide, start, epg, group) },
    )
}
