/*
 * Shows a modal confirmation dialog with a title, a message and Cancel and Confirm buttons, and
 * gives Cancel the initial focus. Closing the dialog with back or an outside tap calls the same
 * onNo as the Cancel button, so one callback handles both. Neither callback hides the dialog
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.cydero.app.R

@Composable
fun ConfirmDialog(
    title: String,
    message: String,
    onYes: () -> Unit,
    onNo: () -> Unit,
) {
    // Remembered so the same requester survives recomposition and stays attached to the Cancel
    // button's modifier.
    val cancelReq = remember { FocusRequester() }

    // With usePlatformDefaultWidth set to false, the surface's fixed width of 420.dp applies
    // instead of the platform's default dialog width.
    Dialog(
        onDismissRequest = onNo,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        )
    ) {
        // Focus the cancel button when the dialog opens. The effect runs inside the dialog's own
        // content, after the Cancel button has attached the requester.
        LaunchedEffect(Unit) {
            // requestFocus throws if the requester is not yet attached to a node, and runCatching
            // absorbs that instead of crashing the dialog.
            runCatching { cancelReq.requestFocus() }
        }
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = Bg,
            border = BorderStroke(1.dp, GlassBorder),
            modifier = Modifier.width(420.dp)
        ) {
            Column(modifier = Modifier.padding(24.dp)) {
                Text(
                    text = title,
                    fontSize = 22.sp, fontWeight = FontWeight.Bold,
                    color = Color.White
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = message,
                    fontSize = 16.sp,
                    color = Muted
                )
                Spacer(modifier = Modifier.height(24.dp))
                // End arrangement pushes both buttons to the right edge, with Cancel first and
                // Confirm last.
                Row(horizontalArrangement = Arrangement.End,
                    modifier = Modifier.fillMaxWidth()) {
                    TvButton(
                        text = stringResource(R.string.settings_cancel),
                        onClick = onNo,
                        modifier = Modifier.focusRequester(cancelReq)
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    // Confirm is styled as the primary action but has no focus requester, so it
                    // does not get the initial focus.
                    TvButton(
                        text = stringResource(R.string.settings_confirm),
                        onClick = onYes,
                        selected = true
                    )
                }
            }
        }
    }
}
