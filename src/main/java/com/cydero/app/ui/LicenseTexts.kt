/*
 * Builds the text column of the license screen: the title, an explanation, the activation steps
 * (only for an expired license), the device code card, the verify button and an optional status
 * message. textWide switches both the column alignment and the text alignment, so the column reads
 * correctly beside the QR or below it. Every label depends on blocked and checking, and the button
 * keeps the focus requester passed in from the caller.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun LicenseTexts(
    textWide: Boolean,
    blocked: Boolean,
    host: String,
    deviceCode: String,
    deviceKey: String,
    message: String?,
    version: String,
    checking: Boolean,
    btn: FocusRequester,
    onCheck: () -> Unit,
) {
    // In the wide layout the column sits to the right of the QR, so it is aligned to the start. In
    // the narrow layout it is centred under the QR.
    val textAlign = if (textWide) Alignment.Start else Alignment.CenterHorizontally
    Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = textAlign) {
        Text(
            text = if (blocked) "Aparelho bloqueado" else "Licença vencida",
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold,
            color = Color.White,
        )
        // The width cap of 520dp stops the explanation from stretching across a wide screen.
        Text(
            text = if (blocked) {
                "Este aparelho foi bloqueado. Fale com quem te passou o app."
            } else {
                "O período de teste ou o plano deste aparelho terminou. " +
                    "Para continuar usando, ative pelo celular:"
            },
            color = Muted,
            fontSize = 17.sp,
            lineHeight = 24.sp,
            textAlign = if (textWide) TextAlign.Start else TextAlign.Center,
            modifier = Modifier.widthIn(max = 520.dp),
        )
        if (!blocked) {
            // Step 1 shows whatever host the caller derived. When the portal string had no host,
            // this is the full portal string.
            Text(
                text = "1. Aponte a câmera para o QR code (ou abra $host)\n" +
                    "2. Digite a chave do aparelho\n" +
                    "3. Escolha o plano e pague — libera sozinho em segundos",
                color = Color.White,
                fontSize = 15.sp,
                lineHeight = 22.sp,
            )
        }
        // Cartão com o código, a versão e a chave do aparelho.
        DeviceCodeCard(
            code = deviceCode,
            version = version,
            deviceKey = deviceKey,
        )
        // While checking is true the button is disabled and shows the progress label, so repeated
        // presses cannot start overlapping checks. The 15-second poll still calls onCheck on its
        // own.
        TvButton(
            text = if (checking) "Verificando…" else "Já paguei — verificar agora",
            onClick = onCheck,
            modifier = Modifier.focusRequester(btn),
            enabled = !checking,
            icon = Icons.Default.Refresh,
        )
        // A null message leaves no extra line. Any other value is shown in the accent colour under
        // the button.
        if (message != null) {
            Text(
                text = message,
                color = Accent,
                fontSize = 15.sp,
            )
        }
    }
}
