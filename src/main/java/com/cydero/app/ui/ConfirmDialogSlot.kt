/*
 * Shows a modal confirmation dialog with a title, a message and Cancel and Confirm buttons, and
 * gives Cancel the initial focus. Closing the dialog with back or an outside tap calls the same
 * onCancel as the Cancel button, so one callback handles both. Neither callback hides the dialog
 * itself. It stays on screen for as long as the caller keeps composing it.
 */
package com.cydero.app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.cydero.app.R

@Composable
private fun ConfirmDialog(
    title: String,
    message: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // Remembered so the same requester survives recomposition and stays attached to the Cancel
    // button's modifier.
    val cancelReq = remember { FocusRequester() }
    // Focus the cancel button when the dialog opens
    LaunchedEffect(Unit) {
        // requestFocus throws if the requester is not yet attached to a node, and runCatching
        // absorbs that instead of crashing the dialog.
        runCatching { cancelReq.requestFocus() }
    }

    // With usePlatformDefaultWidth set to false, the surface's fixed width of 420.dp applies
    // instead of the platform's default dialog width.
    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        )
    ) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = PlayerTVTheme.colorScheme.surface,
            border = BorderStroke(1.dp, PlayerTVTheme.colorScheme.surfaceBorder),
            modifier = Modifier.width(420.dp)
        ) {
            Column(modifier = Modifier.padding(24.dp)) {
                Text(
                    text = title,
                    style = PlayerTVTheme.typography.headline,
                    color = PlayerTVTheme.colorScheme.textPrimary
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = message,
                    style = PlayerTVTheme.typography.body,
                    color = PlayerTVTheme.colorScheme.textSecondary
                )
                Spacer(modifier = Modifier.height(24.dp))
                // End arrangement pushes both buttons to the right edge, with Cancel first and
                // Confirm last.
                Row(horizontalArrangement = Arrangement.End,
                    modifier = Modifier.fillMaxWidth()) {
                    ProfileActionButton(
                        label = stringResource(R.string.settings_cancel),
                        onClick = onCancel,
                        modifier = Modifier.focusRequester(cancelReq)
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    // Confirm is styled as the primary action but has no focus requester, so it
                    // does not get the initial focus.
                    ProfileActionButton(
                        label = stringResource(R.string.settings_confirm),
                        onClick = onConfirm,
                        isPrimary = true
                    )
                }
            }
        }
    }
}
