/*
 * Captures every argument of a TvTextField, including the password flag and the keyboard and IME
 * options, so the field can be emitted later through invoke with those exact values.
 */
package com.cydero.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

internal class TvTextFieldCall(
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val label: String,
    private val modifier: Modifier,
    private val password: Boolean,
    private val keyboardType: KeyboardType,
    private val imeAction: ImeAction,
) {
    /**
     * invoke is composable, so it must be called from within composition, and each call emits one
     * field built from the captured values.
     */
    @Composable
    fun invoke() {
        TvTextField(
            value = value,
            onValueChange = onValueChange,
            label = label,
            modifier = modifier,
            password = password,
            keyboardType = keyboardType,
            imeAction = imeAction,
        )
    }
}
