package com.cydero.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Recomposition calls invoke to rerun UpdateScreen with these same captured arguments.
 */
class UpdateScreenContent(
    private val currentName: String,
    private val newName: String,
    private val notes: String,
    private val sizeMb: Double?,
    private val mandatory: Boolean,
    private val progress: Int?,
    private val message: String,
    private val onUpdate: () -> Unit,
    private val onLater: () -> Unit,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Setting bit 0 forces UpdateScreen to recompose; updateChangedFlags adapts the stored
        // flags for this restart.
        val `$changed` = updateChangedFlags(changedFlags or 0b1)
        UpdateScreen(currentName, newName, notes, sizeMb, mandatory, progress, message, onUpdate, onLater, p1, `$changed`)
    }
}
