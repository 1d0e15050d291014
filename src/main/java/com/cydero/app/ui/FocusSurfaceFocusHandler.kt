package com.cydero.app.ui

import androidx.compose.foundation.relocation.BringIntoViewRequesterImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Focus-change callback for [FocusSurface]: resets the long-press flag when focus is lost and,
 * when focus is gained, notifies [onFocus] and scrolls the surface into view with [margin] around it.
 */
class FocusSurfaceFocusHandler(
    private val onFocus: (() -> Unit)?,
    private val scope: CoroutineScope,
    private val longFired: MutableState<Boolean>,
    private val bring: BringIntoViewRequesterImpl,
    private val margin: Float,
    private val boxSize: MutableState<IntSize>
) : Lambda<Unit>(1), Function1<FocusStateImpl, Unit> {
    override fun invoke(focusState: FocusStateImpl) {
        // Losing focus clears the long-press flag so the next press starts from false.
        if (!focusState.isFocused) longFired.value = false
        if (focusState.isFocused) {
            onFocus?.invoke()
            // bringIntoView suspends, so it runs in a coroutine and focus handling does not wait
            // for the scroll.
            scope.launch {
                // The rectangle extends margin past every edge in local coordinates; margin 8 on a
                // 100x40 box gives (-8, -8, 108, 48).
                val neg = -margin
                // Failures while scrolling into view are ignored
                runCatching {
                    bring.bringIntoView(
                        Rect(
                            neg,
                            neg,
                            boxSize.value.width + margin,
                            boxSize.value.height + margin
                        )
                    )
                }
            }
        }
    }
}
