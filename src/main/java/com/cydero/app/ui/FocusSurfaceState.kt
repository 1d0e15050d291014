/*
 * Acts as one of several single-argument callbacks chosen by classId, each reading or writing one
 * shared MutableState. Most branches cast the argument to a size, list, channel group or string,
 * store it (some trimmed or reduced to digits) and return Unit. The key branch keeps a Boolean
 * long-press flag for the select keys and returns whether the event is consumed, while the
 * category branch only builds a string from the state. Each branch casts its argument, and
 * branches 3 and 4 also cast the state, so both must have the types that branch expects.
 */
package com.cydero.app.ui

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.IntSize
import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.Category
import kotlin.jvm.internal.Lambda

/**
 * Lambda state setters and callbacks for [FocusSurface].
 */
class FocusSurfaceState(
    private val state: MutableState<Any?>,
    private val classId: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // Only branches 3 and 4 return a meaningful value; every other branch returns Unit.
        return when (classId) {
            0 -> {
                val size = p1 as IntSize
                state.value = size
                Unit
            }
            1 -> {
                val items = p1 as List<*>
                state.value = items
                Unit
            }
            3 -> {
                val keyEvent = p1 as androidx.compose.ui.input.key.KeyEvent
                val native: KeyEvent = keyEvent.nativeKeyEvent
                // DirectionCenter, Enter and NumPadEnter all count as select; any other key
                // returns false so the event is not consumed.
                val isCenter = Key(native.keyCode) == Key.DirectionCenter ||
                        Key(native.keyCode) == Key.Enter ||
                        Key(native.keyCode) == Key.NumPadEnter
                if (isCenter) {
                    // Only the auto-repeats of a held key, with repeatCount above 0, set the flag;
                    // they are consumed here.
                    if (keyEvent.type == KeyEventType.KeyDown && native.repeatCount > 0) {
                        state.value = true
                        true
                    } else {
                        // The first key-down passes; a key-up is consumed only after a long press,
                        // and clears the flag. The state must hold a Boolean.
                        val longFired = (state.value as Boolean)
                        if (keyEvent.type == KeyEventType.KeyUp) state.value = false
                        longFired
                    }
                } else {
                    false
                }
            }
            4 -> {
                // Returns the state string with the category's id appended, leaving the state
                // itself unchanged.
                val category = p1 as Category
                (state.value as String) + category.id
            }
            5 -> {
                val group = p1 as ChannelGroup
                state.value = group
                Unit
            }
            6 -> {
                val text = p1 as String
                state.value = text
                Unit
            }
            7 -> {
                val text = p1 as String
                state.value = text
                Unit
            }
            8 -> {
                val text = p1 as String
                state.value = text
                Unit
            }
            9 -> {
                val text = p1 as String
                // Leading and trailing whitespace is removed before storing.
                state.value = text.trim()
                Unit
            }
            10 -> {
                val text = p1 as String
                state.value = text.trim()
                Unit
            }
            11 -> {
                // Keep at most four digits
                val text = p1 as String
                // Non-digits are dropped before truncating, so "12a345" is stored as "1234".
                state.value = text.filter { it.isDigit() }.take(4)
                Unit
            }
            12 -> {
                val text = p1 as String
                state.value = text.filter { it.isDigit() }.take(4)
                Unit
            }
            13 -> {
                val text = p1 as String
                state.value = text
                Unit
            }
            else -> {
                // Any other classId stores the string unchanged.
                val text = p1 as String
                state.value = text
                Unit
            }
        }
    }
}
