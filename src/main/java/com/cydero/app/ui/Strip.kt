/*
 * Shows a home-screen strip: a title, then either a loading line or a horizontally scrolling row
 * of the caller's cards. StripTopMeasure writes the column's global position into top. When focus
 * enters the strip, focused flips to true, which starts StripScrollEffect with the shared vertical
 * ScrollState rows and that top value.
 */
package com.cydero.app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Fileira da tela inicial: título e cartões em rolagem horizontal. Quando recebe o foco, a coluna
 * [rows] rola até o topo da fileira.
 */
@Composable
fun Strip(title: String, rows: ScrollState, loading: Boolean = false, content: @Composable RowScope.() -> Unit) {
    // Holds the strip's measured top. It is written during layout and read when the scroll effect
    // runs.
    val top = remember { mutableIntStateOf(0) }
    var focused by remember { mutableStateOf(false) }
    // The effect lives only while focused is true. Losing focus removes it from composition and
    // cancels it, and each new focus starts it again.
    if (focused) {
        // Waits a frame, then scrolls the rows so that the strip's measured top is reached.
        LaunchedEffect(Unit) { StripScrollEffect(rows, top)(this) }
    }
    Column(
        Modifier
            .fillMaxWidth()
            .onGloballyPositioned(StripTopMeasure(top, 0))
            .onFocusChanged { focused = it.hasFocus },
    ) {
        Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(start = 4.dp, top = 6.dp))
        if (loading) {
            Text("Carregando…", color = Muted, fontSize = 14.sp, modifier = Modifier.padding(start = 4.dp, top = 8.dp, bottom = 8.dp))
        } else {
            Row(Modifier.roomyHScroll(rememberScrollState()).padding(vertical = 10.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) { content() }
        }
    }
}
