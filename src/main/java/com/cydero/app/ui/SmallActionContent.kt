package com.cydero.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Holds SmallAction's arguments so it can be invoked later as composable content.
 */
class SmallActionContent(
    private val text : String,
    private val icon : ImageVector,
    private val onClick : () -> Unit,
    private val modifier : Modifier
) {
    @Composable
    operator fun invoke() {
        SmallAction(text, icon, onClick, modifier)
    }
}
