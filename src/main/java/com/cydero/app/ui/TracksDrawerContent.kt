/*
 * Builds the lazy list for the tracks drawer: a header, then either a single empty-state item or
 * an optional audio section followed by a subtitle section.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

@Composable
internal fun TracksDrawerContent(
    nothingToPick: Boolean,
    ui: PlayerUi,
    actions: PlayerActions,
    first: FocusRequester,
    textOff: Boolean,
) {
    LazyColumn {
        item { TracksDrawerHeader(actions, first, nothingToPick) }
        if (nothingToPick) {
            item { NothingToPickItem(ui) }
        } else {
            // The audio heading and rows appear only when at least one audio track exists, while
            // the subtitle heading is always shown.
            if (ui.audioTracks.isNotEmpty()) {
                item(content = audioHeaderItem)
                audioTrackItems(ui.audioTracks, first, actions)
            }
            item(content = subtitleHeaderItem)
            // The shared first requester goes to this off row only when the audio section above
            // was skipped.
            item { FocusRow(selected = textOff, modifier = Modifier.fillMaxWidth().then(if (ui.audioTracks.isEmpty()) Modifier.focusRequester(first) else Modifier), onClick = SeekBarAction(actions, 3)) { Row { TrackOffRowContent(textOff)(this) } } }
            itemsIndexed(ui.textTracks) { i, _ ->
                TrackOptionItem(ui.textTracks, i, actions)
            }
        }
    }
}
