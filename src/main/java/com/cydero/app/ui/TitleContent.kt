package com.cydero.app.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import kotlin.ResultKt
import kotlin.jvm.internal.Lambda

// Recomposition restart for Title (classId 0) and TrackText (any other classId).
class TitleContent(
    val changed: Int,
    val classId: Int,
    val text: String,
    val narrow: Boolean,
) : Lambda<Unit>(2), Function2<ComposerImpl, Int, Unit> {
    /**
     * The captured changed value, with its lowest bit set, replaces the incoming flags so the
     * restarted call recomposes instead of skipping.
     */
    override fun invoke(composer: ComposerImpl, flags: Int) {
        when (this.classId) {
            0 -> ResultKt.Title(
                this.text,
                this.narrow,
                composer,
                Updater.updateChangedFlags(this.changed or 1)
            )

            else -> PlayerOverlayKt.`_access$TrackText`(
                this.text,
                this.narrow,
                composer,
                Updater.updateChangedFlags(this.changed or 1)
            )
        }
    }
}
