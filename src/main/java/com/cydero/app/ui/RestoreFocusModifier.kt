package com.cydero.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.cydero.app.xtream.Category

/**
 * Quando ativo, entrega foco uma vez ao entrar na composicao e avisa via onDone.
 */
fun Modifier.restoreFocus(active: Boolean, onDone: () -> Unit): Modifier = composed {
    val req = remember { FocusRequester() }
    if (active) {
        // Keyed on Unit, so the effect runs once per entry into composition; it runs again only if
        // active turns false and then true.
        LaunchedEffect(Unit) {
            // Any exception from requestFocus is dropped so onDone is still reached.
            // onDone runs even when focus was not taken, so the caller can clear active.
            restoreFocus(onDone, req)
        }
    }
    focusRequester(req)
}

@Composable
fun RowScope.categoryRow(cat: Category, hidden: Boolean) {
    Text(
        cat.name, modifier = Modifier.weight(1f), fontSize = 16.sp,
        color = if (hidden) Muted else Color.White,
        maxLines = 1, overflow = TextOverflow.Ellipsis,
    )
    Text(
        if (hidden) "Oculta" else "\u2713 Vis\u00edvel", fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
        color = if (hidden) Color(0xFFE5484D) else Good,
    )
}
