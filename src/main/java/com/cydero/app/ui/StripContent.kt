package com.cydero.app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import kotlin.ResultKt
import kotlin.jvm.internal.Lambda

// Recomposition restart for Strip (classId 0) and BoxWithConstraints (any other classId).
class StripContent(
    val title: Any,
    val rows: Any,
    val loading: Boolean,
    val content: ComposableLambdaImpl,
    val changed: Int,
    val default: Int,
    val classId: Int,
) : Lambda<Unit>(2), Function2<ComposerImpl, Int, Unit> {
    /**
     * The incoming flags are ignored; the captured changed value is reused with its lowest bit set
     * to force recomposition.
     */
    override fun invoke(composer: ComposerImpl, flags: Int) {
        when (classId) {
            // For classId 0, title and rows must hold a String and a ScrollState; otherwise they
            // must hold a Modifier and a BiasAlignment, or the casts throw.
            0 -> ResultKt.`_access$Strip`(
                title as String,
                rows as ScrollState,
                loading,
                content,
                composer,
                Updater.updateChangedFlags(changed or 1),
                default
            )

            else -> OffsetKt.BoxWithConstraints(
                title as Modifier,
                rows as BiasAlignment,
                loading,
                content,
                composer,
                Updater.updateChangedFlags(changed or 1),
                default
            )
        }
    }
}
