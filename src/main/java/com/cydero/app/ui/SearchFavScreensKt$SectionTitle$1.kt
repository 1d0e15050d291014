package com.cydero.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class SectionTitleLambda(
    private val count: Int,
    private val changed: Int,
    private val title: String,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Restarts with the captured title, count and flags, and changedFlags is unused.
        SectionTitle(title, count, composer, updateChangedFlags(changed or 1))
    }
}
