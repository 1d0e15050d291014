/*
 * Renders the update prompt centred in a column at most 640 dp wide: title, version line, optional
 * notes, a download progress line and bar, an optional message, and the action buttons. forced
 * picks the title and decides whether Depois exists. A non-null progress marks a running download
 * and disables the update button.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Tela de atualização: versão atual e nova, notas, tamanho, progresso do download e mensagem.
 * [forced] (abaixo do minCode) esconde o "Depois".
 */
@Composable
fun UpdateScreen(
    version: String,
    name: String,
    notes: String?,
    sizeMb: Double?,
    forced: Boolean,
    progress: Int?,
    message: String?,
    onUpdate: () -> Unit,
    onLater: () -> Unit,
) {
    // The requester is attached to the Atualizar agora button and handed to FirstFocusEffect.
    val btn = remember { FocusRequester() }
    FirstFocusEffect(btn)
    Box(Modifier.fillMaxSize().appBackground(), contentAlignment = Alignment.Center) {
        Column(Modifier.widthIn(max = 640.dp).padding(36.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(if (forced) "Atualização obrigatória" else "Nova versão disponível", color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Bold)
            // The size gets one decimal with the default locale's separator, so 12.34 gives "
            // (12.3 MB)"; a null size adds nothing.
            Text("Versão atual: $version  →  nova: $name" + (sizeMb?.let { " (%.1f MB)".format(it) } ?: ""), color = Muted, fontSize = 17.sp)
            if (notes != null) Text(notes, color = Color.White, fontSize = 15.sp, lineHeight = 22.sp)
            if (progress != null) {
                Text("Baixando… $progress%", color = Accent, fontSize = 15.sp)
                // The percent becomes a fraction, so 45 draws 0.45f.
                ProgressBar(progress / 100f)
            }
            if (message != null) Text(message, color = Accent, fontSize = 15.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // The button is disabled while progress is non-null, so a running download cannot
                // be started twice.
                TvButton("Atualizar agora", onUpdate, Modifier.focusRequester(btn), enabled = progress == null, selected = true)
                if (!forced) TvButton("Depois", onLater)
            }
        }
    }
}
