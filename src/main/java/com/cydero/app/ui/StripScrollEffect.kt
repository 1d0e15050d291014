package com.cydero.app.ui

import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.DragEvent
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.JobKt

// Waits a frame, then scrolls the rows so that the strip's measured top is reached.
class StripScrollEffect(
    val rows: ScrollState,
    val top: ParcelableSnapshotMutableIntState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // top is read only after the delay, so a value stored during the wait is the one used.
        JobKt.delay(16L)
        val target = top.intValue
        // Scrolls by the difference, e.g. top 400 with 150 already scrolled moves by 250; a
        // smaller top scrolls back up.
        DragEvent.animateScrollBy(
            rows,
            (target - rows.`value$delegate`.intValue).toFloat(),
            SpringSpec(7, null)
        )
    }
}
