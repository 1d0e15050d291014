package com.cydero.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputChange

internal class SeekBarChangeHandler(
    private val actions: PlayerActions,
    private val dur: Long,
    private val widthPx: MutableIntState,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(
        change: PointerInputChange,
        dragAmount: Float,
    ): Unit {
        // Uses the pointer's x position and ignores dragAmount; each change only previews,
        // passing false.
        val ms = seekBarMsAt(dur, widthPx, change.position.x)
        with(actions) { scrubTo(ms, false) }
    }
}
