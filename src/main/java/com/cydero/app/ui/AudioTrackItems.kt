/*
 * Adds one lazy-list row per audio track option, highlighting the selected option and routing
 * clicks through TrackSelectAction.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

/**
 * Only the row at index 0 carries focusRequester, so requesting focus lands on the first track.
 */
internal fun LazyListScope.audioTrackItems(
    options: List<TrackOption>,
    focusRequester: FocusRequester,
    actions: PlayerActions,
) = itemsIndexed(options) { i, option ->
    FocusRow(
        selected = option.selected,
        onClick = TrackSelectAction(actions, option, 0),
        modifier = Modifier
            .fillMaxWidth()
            .then(if (i == 0) Modifier.focusRequester(focusRequester) else Modifier),
    ) {
        // TrackRowContent returns a function that is invoked here with this Row's scope.
        Row { TrackRowContent(option, 0)(this) }
    }
}
