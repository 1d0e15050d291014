package com.cydero.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputChange

internal class SeekBarChangeHandler(
    private val actions: PlayerActions,
    private val dur: Long,
    private val widthPx: MutableIntState,
)  : (PointerInputChange, Float) -> Unit {
    override fun invoke(
        p0: PointerInputChange,
        p1: Float,
    ): Unit {
        // Uses the pointer's x position and ignores the drag amount p1; each change only previews,
        // passing false.
        val ms = seekBarMsAt(dur, widthPx, p0.position.x)
        with(actions) { scrubTo(ms, false) }
    }
}
