package com.cydero.app.ui

import androidx.compose.material3.Decoration
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

internal class SeekBarDecoration(
    private val contentColor: Color,
    private val typography: TextStyle,
    private val content: (ComposerImpl, Int) -> Unit,
)  : (ComposerImpl, Int) -> Unit {
    override fun invoke(p0: ComposerImpl, p1: Int): Unit {
        // Skip when the inputs are unchanged and the composer allows skipping.
        if ((p1 and 3) == 2 && p0.skipping) {
            p0.skipToGroupEnd()
        } else {
            // Wraps content in Decoration with the given color and text style, passing 0 for both
            // trailing Int arguments.
            Decoration(contentColor, typography, content, p0, 0, 0)
        }
    }
}
