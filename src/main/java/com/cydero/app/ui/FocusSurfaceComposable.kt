package com.cydero.app.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import kotlin.jvm.internal.Lambda

/**
 * Restart lambda that re-invokes [FocusSurface] with the captured arguments on recomposition.
 */
class FocusSurfaceComposable(
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val shape: Shape,
    private val selected: Boolean,
    private val enabled: Boolean,
    private val focusScale: Float,
    private val onFocus: (() -> Unit)?,
    private val plain: Boolean,
    private val onLongClick: (() -> Unit)?,
    private val content: ComposableLambdaImpl,
    private val changed: Int,
    private val default: Int
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as ComposerImpl
        (p2 as Number).toInt()
        // The lowest bit of the captured flags is set before Updater.updateChangedFlags adjusts
        // them for this call.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        val tmpDefault = default
        // Arguments are positional, so this order must match FocusSurface's parameter list,
        // including the composer, flags and default mask at the end.
        FocusSurface(
            onClick, modifier, shape, selected, enabled, focusScale,
            onFocus, plain, onLongClick, content, composer, updateChangedFlags, tmpDefault
        )
    }
}
