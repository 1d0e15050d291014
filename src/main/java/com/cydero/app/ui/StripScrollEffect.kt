package com.cydero.app.ui

import androidx.compose.animation.core.spring
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits a frame, then scrolls the rows so that the strip's measured top is reached.
class StripScrollEffect(
    val rows: ScrollState,
    val top: MutableIntState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // top is read only after the delay, so a value stored during the wait is the one used.
        delay(16L)
        val target = top.intValue
        // Scrolls by the difference, e.g. top 400 with 150 already scrolled moves by 250; a
        // smaller top scrolls back up.
        rows.animateScrollBy((target - rows.value).toFloat(), spring())
    }
}
