/*
 * Commits a scrub to the tapped seek-bar position.
 */
package com.cydero.app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class SeekBarTapDetector(
    private val actions: PlayerActions,
    private val dur: Long,
    private val widthPx: MutableIntState,
) : suspend (PointerInputScope) -> Unit {
    override suspend operator fun invoke(scope: PointerInputScope): Unit {
        // Suspends while pointer input stays active; each tap's x goes through seekBarMsAt with
        // dur and the bar width, then scrubTo commits it with true.
        scope.detectTapGestures(onTap = { offset ->
            val ms = seekBarMsAt(dur, widthPx, offset.x)
            with(actions) { scrubTo(ms, true) }
        })
    }
}
