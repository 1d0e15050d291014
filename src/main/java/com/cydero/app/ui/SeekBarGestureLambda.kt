package com.cydero.app.ui

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

import com.cydero.app.`MainActivity$switchProfile$1`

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
            onDragStart = `PlayerOverlayKt$SeekBar$2$1`(actions, dur, widthPx, 1) as (Offset) -> Unit,
            onDragEnd = `MainActivity$switchProfile$1`(actions, 24, ui) as () -> Unit,
            onDragCancel = `PlayerOverlayKt$SeekBar$3$3`(actions, 0) as () -> Unit,
            onHorizontalDrag = `PlayerOverlayKt$SeekBar$3$4`(actions, dur, widthPx)
                as (PointerInputChange, Float) -> Unit,
        )
    }
}
