package com.cydero.app.ui

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import kotlin.jvm.internal.Lambda

/**
 * The meaning of onPreviewStop depends on classId: 0 builds the dispose result that calls it, any
 * other id is a key handler that calls it on D-pad right.
 */
class HomeScreen10Lambda5Lambda1(
    val onPreviewStop: (() -> Any?)?,
    val classId: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                p1 as DisposableEffectScope
                // The returned result calls onPreviewStop when the effect leaves composition or
                // restarts.
                return HomeScreen10Lambda5Lambda1Dispose(0, onPreviewStop)
            }
            else -> {
                val nativeKeyEvent = (p1 as KeyEvent).nativeKeyEvent
                val function = onPreviewStop
                // A D-pad right press invokes the callback and is consumed
                return if (function != null &&
                    (p1 as KeyEvent).type == KeyEventType.KeyDown &&
                    Key(nativeKeyEvent.keyCode) == Key.DirectionRight
                ) {
                    function.invoke()
                    true
                } else {
                    // Other keys, other event types or a null callback return false, leaving the
                    // event unconsumed.
                    false
                }
            }
        }
    }
}
