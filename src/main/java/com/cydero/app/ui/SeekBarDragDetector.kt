package com.cydero.app.ui

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

/** Horizontal drag handling for the seek bar thumb. */
class SeekBarGestureLambda(
    private val actions: PlayerActions,
    private val dur: Long,
    private val widthPx: MutableIntState,
    private val ui: PlayerUi,
) : suspend (PointerInputScope) -> Unit {
    /**
     * The casts let each callback object stand in for the function type
     * detectHorizontalDragGestures expects.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(pointerInputScope: PointerInputScope) {
        // Drag start and each horizontal step get the same actions, dur and widthPx, so both work
        // from one duration and bar width.
        pointerInputScope.detectHorizontalDragGestures(
            onDragStart = SeekBarScrubHandler(actions, dur, widthPx, 1) as (Offset) -> Unit,
            onDragEnd = { actions.scrubTo(ui.scrubMs, true) },
            onDragCancel = SeekBarAction(actions, 0) as () -> Unit,
            onHorizontalDrag = SeekBarChangeHandler(actions, dur, widthPx)
                as (PointerInputChange, Float) -> Unit,
        )
    }
}
