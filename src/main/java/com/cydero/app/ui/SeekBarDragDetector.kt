/*
 * Suspend function object for a pointerInput block that sends horizontal drags on the seek bar to
 * handlers. Drag start and each move get the duration and the live bar width. Drag end commits
 * ui.scrubMs through scrubTo with true, and cancel goes through SeekBarAction with id 0.
 */
package com.cydero.app.ui

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputScope

/** Horizontal drag handling for the seek bar. */
class SeekBarDragDetector(
    private val actions: PlayerActions,
    private val dur: Long,
    private val widthPx: MutableIntState,
    private val ui: PlayerUi,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(pointerInputScope: PointerInputScope) {
        // Suspends for as long as the pointerInput block runs, handling one drag after another.
        pointerInputScope.detectHorizontalDragGestures(
            onDragStart = SeekBarScrubHandler(actions, dur, widthPx, 1),
            onDragEnd = { actions.scrubTo(ui.scrubMs, true) },
            onDragCancel = SeekBarAction(actions, 0),
            onHorizontalDrag = SeekBarChangeHandler(actions, dur, widthPx),
        )
    }
}
