package com.cydero.app.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

/**
 * Restart lambda that re-invokes [FocusRow] with the captured arguments on recomposition.
 */
class FocusRowComposable(
    private val selected: Boolean,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val onFocus: (() -> Unit)?,
    private val onLongClick: (() -> Unit)?,
    private val content: ComposableLambdaImpl,
    private val changed: Int,
    private val default: Int
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        // p1 is the composer doing the recomposition; the integer in p2 is converted but the
        // captured changed value is the one passed on.
        val composer = p1 as ComposerImpl
        (p2 as Number).toInt()
        // The lowest bit of the captured flags is set before Updater.updateChangedFlags adjusts
        // them for this call.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        val tmpDefault = default
        FocusRow(selected, onClick, modifier, onFocus, onLongClick, content, composer, updateChangedFlags, tmpDefault)
    }
}
