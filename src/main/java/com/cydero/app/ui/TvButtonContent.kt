/*
 * Lays out a TV button as a padded row: an optional leading icon, an 8 dp gap and a single-line
 * label. The colours follow the enabled flag and the font weight follows the selected flag. A
 * check-mark prefix takes precedence over the icon argument.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Conteúdo do botão de TV: um texto iniciado por "✓" vira ícone de marcado; senão, o ícone opcional. */
@Composable
internal fun TvButtonContent(text: String, icon: ImageVector?, enabled: Boolean, selected: Boolean) {
    Row(
        modifier = Modifier.padding(horizontal = 18.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A leading check mark is shown as an icon instead of as text
        val isCheck = text.startsWith("✓")
        // For example, "✓  Saved" yields "Saved", and "✓" alone yields an empty label, so only the
        // check icon is drawn.
        val label = if (isCheck) text.removePrefix("✓").trimStart() else text
        // The branch order matters: text with a check mark ignores the icon argument, and with
        // neither, nothing is drawn before the label.
        when {
            isCheck -> {
                Icon(Icons.Rounded.CheckCircle, null, Modifier.size(22.dp), Good)
                // The gap is only added when a label follows, so a lone icon gets no trailing
                // space.
                if (label.isNotEmpty()) Spacer(Modifier.width(8.dp))
            }

            icon != null -> {
                Icon(icon, null, Modifier.size(20.dp), if (enabled) Color.White else Muted)
                // In this branch the label equals the text, so this test agrees with the label
                // check below.
                if (text.isNotEmpty()) Spacer(Modifier.width(8.dp))
            }
        }
        if (label.isNotEmpty()) {
            Text(
                label,
                color = if (enabled) Color.White else Muted,
                fontSize = 16.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                maxLines = 1,
            )
        }
    }
}
