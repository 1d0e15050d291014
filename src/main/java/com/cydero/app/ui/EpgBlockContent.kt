package com.cydero.app.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags

internal class EpgBlockContent(
    private val ui: PlayerUi,
    private val now: Long,
    private val `$changed`: Int,
)  : (ComposerImpl, Int) -> Unit {
    override fun invoke(p0: ComposerImpl, p1: Int): Unit {
        // Sets the lowest bit of `$changed` before forwarding; p1 is not used.
        EpgBlock(ui, now, p0, updateChangedFlags(`$changed` or 1))
    }
}
