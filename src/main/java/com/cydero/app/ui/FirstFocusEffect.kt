/*
 * Requests focus once, on first composition, ignoring any exception the request throws.
 */
package com.cydero.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester

@Composable
internal fun FirstFocusEffect(first: FocusRequester) {
    LaunchedEffect(Unit) {
        requestFocusEffect(first)
    }
}
