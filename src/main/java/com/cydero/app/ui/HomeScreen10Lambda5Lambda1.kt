package com.cydero.app.ui

import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.unit.Density
import kotlin.jvm.internal.Lambda

/**
 * The meaning of onPreviewStop depends on classId. Ids 1 and 2 require it to be non-null and throw
 * NullPointerException otherwise.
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
            1 -> {
                // Linear search returning the first index whose key equals p1, or -1. With keys
                // [a, b, c] and p1 = b the result is 1. An empty provider gives -1.
                val provider = onPreviewStop!!.invoke() as LazyLayoutItemProvider
                val count = provider.itemCount
                var i = 0
                while (true) {
                    if (i < count) {
                        if (provider.getKey(i) != p1) {
                            i++
                            continue
                        }
                    } else {
                        i = -1
                    }
                    return i
                }
            }
            2 -> {
                p1 as Density
                // A new Offset is built from the packed value on every call.
                val packedValue = (onPreviewStop!!.invoke() as Offset).packedValue
                return Offset(packedValue)
            }
            else -> {
                val nativeKeyEvent = (p1 as KeyEvent).nativeKeyEvent
                val function = onPreviewStop
                // A D-pad right press invokes the callback and is consumed
                return if (function != null &&
                    KeyEventType.equals_impl0(KeyEventType.getType_ZmokQxo(nativeKeyEvent), 2) &&
                    Key.equals_impl0(
                        KeyEventType.Key(nativeKeyEvent.keyCode),
                        Key.DirectionRight
                    )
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
