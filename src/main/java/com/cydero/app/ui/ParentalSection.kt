/*
 * Renders the parental-control PIN settings and the dialog used to enter a PIN. ParentalSection
 * only draws text and buttons from two flags and forwards clicks to its callbacks without
 * arguments. PinDialog keeps the typed PIN, the optional confirmation and the current error in
 * remembered state. Pressing Go on either field or the confirm button runs submit from ParentalUi.
 * submit checks for exactly four digits and, when creating, that both entries match, then asks
 * onDone and shows any message it returns, clearing both fields whenever an error is set.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Seção de Ajustes para gerenciar o PIN de controle parental.
 *
 * Se ainda não existe PIN, oferece "criar PIN". Com PIN ativo, permite
 * trocar e liberar/bloquear conteúdo adulto nesta sessão.
 */
@Composable
internal fun ParentalSection(
    hasPin: Boolean,
    adultUnlocked: Boolean,
    onCreatePin: () -> Unit,
    onChangePin: () -> Unit,
    onToggleAdult: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Without a PIN only the create action is offered, so the toggle and change-PIN callbacks
        // cannot be reached until hasPin becomes true.
        if (!hasPin) {
            Text(
                "Você ainda não tem um PIN de controle parental. Crie um para liberar o conteúdo adulto.",
                color = Muted, fontSize = 13.sp,
            )
            TvButton(text = "Criar PIN", onClick = onCreatePin, selected = true)
        } else {
            // The status line and the toggle label below both come from adultUnlocked, and the
            // label names the opposite of the current state.
            Text(
                if (adultUnlocked) "Conteúdo adulto liberado nesta sessão." else "Conteúdo adulto bloqueado.",
                color = Muted, fontSize = 13.sp,
            )
            Spacer(Modifier.height(4.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                TvButton(
                    text = if (adultUnlocked) "Bloquear conteúdo adulto" else "Liberar conteúdo adulto",
                    onClick = onToggleAdult,
                    selected = true,
                )
                TvButton(text = "Trocar PIN", onClick = onChangePin)
            }
        }
    }
}

/**
 * Modal de PIN (4 dígitos).
 *
 * - [create]=true: pede o PIN nos dois campos (confirmação).
 * - [onDone] recebe o PIN digitado e devolve uma mensagem de erro, ou null se aceitou.
 */
@Composable
fun PinDialog(
    title: String,
    message: String,
    create: Boolean,
    onDone: (String) -> String?,
    onCancel: () -> Unit,
) {
    // These states survive recomposition but start empty again whenever the dialog re-enters
    // composition.
    val pin = remember { mutableStateOf("") }
    val pin2 = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    // Attached to the first field so it takes focus when the dialog opens.
    val first = remember { FocusRequester() }

    // Runs once on first composition; runCatching swallows the exception requestFocus throws if
    // the requester is not attached yet, leaving focus unchanged.
    LaunchedEffect(Unit) {
        runCatching { first.requestFocus() }
    }

    // Dismissing from outside the dialog calls the same onCancel as the Cancel button.
    AlertDialog(
        onDismissRequest = onCancel,
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(message, color = Muted, fontSize = 13.sp)
                // Typing clears the error. Length and digits are checked only on submit, so "12a"
                // is accepted here, then rejected with the four-digit message and both fields are
                // emptied.
                OutlinedTextField(
                    value = pin.value,
                    onValueChange = { v: String ->
                        error.value = null
                        pin.value = v
                    },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.NumberPassword,
                        imeAction = ImeAction.Go,
                    ),
                    keyboardActions = KeyboardActions(onGo = { submit(create, onDone, pin, pin2, error) }),
                    modifier = Modifier.focusRequester(first),
                )
                // The confirmation field appears only when creating. When changing a PIN, pin2
                // stays empty and submit ignores it because create is false.
                if (create) {
                    Text("Repita o PIN", color = Muted, fontSize = 12.sp)
                    OutlinedTextField(
                        value = pin2.value,
                        onValueChange = { v: String ->
                            error.value = null
                            pin2.value = v
                        },
                        singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.NumberPassword,
                            imeAction = ImeAction.Go,
                        ),
                        keyboardActions = KeyboardActions(onGo = { submit(create, onDone, pin, pin2, error) }),
                    )
                }
                // Copied into a local so the nullable value can be smart-cast for the Text below.
                val errorText = error.value
                if (errorText != null) {
                    Text(errorText, color = Danger, fontSize = 12.sp)
                }
            }
        },
        confirmButton = {
            TvButton(
                text = if (create) "Criar" else "OK",
                onClick = { submit(create, onDone, pin, pin2, error) },
                selected = true,
            )
        },
        dismissButton = {
            TvButton(text = "Cancelar", onClick = onCancel)
        },
    )
}
