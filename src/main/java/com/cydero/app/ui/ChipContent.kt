package com.cydero.app.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color

internal class ChipContent(
    private val text: String,
    private val color: Color,
    private val `$changed`: Int,
)  : (ComposerImpl, Int) -> Unit {
    override fun invoke(p0: ComposerImpl, p1: Int): Unit {
        // Sets the lowest bit of `$changed` before forwarding it; the incoming p1 flags are not
        // used.
        Chip(text, color, p0, updateChangedFlags(`$changed` or 1))
    }
}
