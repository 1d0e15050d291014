/*
 * Holds a TvButton's arguments so the button can be rendered later by calling invoke, which passes
 * every stored value through unchanged.
 */
package com.cydero.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

internal class TvButtonCall(
    private val text: String,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val selected: Boolean,
    private val icon: ImageVector?,
) {
    /**
     * This must run inside composition, since it emits TvButton.
     */
    @Composable
    fun invoke() {
        TvButton(
            text = text,
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            selected = selected,
            icon = icon,
        )
    }
}
