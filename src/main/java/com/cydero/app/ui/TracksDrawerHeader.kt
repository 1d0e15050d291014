package com.cydero.app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Cabeçalho da gaveta de faixas (branch 2 of the former HomeScreen10Lambda2): título em negrito e
 * o botão de fechar, que chama toggleTracks; o botão recebe [first] quando [focusClose].
 */
@Composable
internal fun LazyItemScope.TracksDrawerHeader(actions: PlayerActions, first: FocusRequester, focusClose: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Weight 1.0 with fill takes all width left after the button, which pushes the button to
        // the row's end.
        Text("Áudio e legenda", Modifier.weight(1f), color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        TvButton("", actions::toggleTracks, if (focusClose) Modifier.focusRequester(first) else Modifier, icon = Icons.Rounded.Close)
    }
}
