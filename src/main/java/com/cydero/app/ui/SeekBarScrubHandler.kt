package com.cydero.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset

/** Scrubs to the pointer position (drag start); variant 0 commits the position, others only preview it. */
internal class SeekBarScrubHandler(
    private val actions: PlayerActions,
    private val dur: Long,
    private val widthPx: MutableIntState,
    private val variant: Int,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset): Unit {
        // widthPx is passed as state, so the current width is read on every call.
        val ms = seekBarMsAt(dur, widthPx, offset.x)
        // Only variant 0 passes true to scrubTo; every other value passes false.
        when (variant) {
            0 -> with(actions) { scrubTo(ms, true) }
            else -> with(actions) { scrubTo(ms, false) }
        }
    }
}
