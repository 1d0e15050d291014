package com.cydero.app.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import kotlin.ResultKt
import kotlin.jvm.internal.Lambda

// Recomposition restart for SeeAll (classId 0) and ProgressBar (classId 1).
class SeeAllTrailing : Lambda<Unit>, Function2<ComposerImpl, Int, Unit> {
    val classId: Int
    val width: Float
    val onClick: Any
    val aspect: Float
    val changed: Int
    val default: Int

    /**
     * This constructor stores a Modifier in onClick and marks classId 1, so invoke casts it back
     * to Modifier.
     */
    constructor(width: Float, modifier: Modifier, aspect: Float, changed: Int, default: Int) : super(2) {
        classId = 1
        this.width = width
        onClick = modifier
        this.aspect = aspect
        this.changed = changed
        this.default = default
    }

    /**
     * This constructor stores a lambda in onClick and marks classId 0; the cast in invoke depends
     * on this pairing.
     */
    constructor(onClick: () -> Unit, width: Float, aspect: Float, changed: Int, default: Int) : super(2) {
        classId = 0
        this.onClick = onClick
        this.width = width
        this.aspect = aspect
        this.changed = changed
        this.default = default
    }

    /**
     * The incoming flags are ignored; the changed value captured at creation is reused, with its
     * lowest bit set to force recomposition.
     */
    override fun invoke(composer: ComposerImpl, flags: Int) {
        when (classId) {
            0 -> ResultKt.`_access$SeeAll_uFdPcIQ`(
                onClick as () -> Unit,
                width,
                aspect,
                composer,
                Updater.updateChangedFlags(changed or 1),
                default
            )

            else -> CommonKt.ProgressBar_6a0pyJM(
                width,
                onClick as Modifier,
                aspect,
                composer,
                Updater.updateChangedFlags(changed or 1),
                default
            )
        }
    }
}
