/*
 * A private composable that forwards text, size and modifier to QrCode.
 */
package com.cydero.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
private fun QrCodeContent(text: String, size: Dp, modifier: Modifier) {
    QrCode(text, size, modifier)
}
