package com.cydero.app.ui

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import kotlin.jvm.internal.Lambda

/**
 * The meaning of callback depends on classId: 0 builds the dispose result that calls it, any
 * other id is a key handler that calls it on D-pad right.
 */
class DisposeOrRightKeyHandler(
    val callback: (() -> Any?)?,
    val classId: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                p1 as DisposableEffectScope
                // The returned result calls callback when the effect leaves composition or
                // restarts.
                return CallbackDisposeResult(0, callback)
            }
            else -> {
                val nativeKeyEvent = (p1 as KeyEvent).nativeKeyEvent
                // A D-pad right press invokes the callback and is consumed
                return if (callback != null &&
                    p1.type == KeyEventType.KeyDown &&
                    Key(nativeKeyEvent.keyCode) == Key.DirectionRight
                ) {
                    callback.invoke()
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
