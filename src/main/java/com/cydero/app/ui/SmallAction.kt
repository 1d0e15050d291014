/*
 * Draws a compact clickable chip: a white 18 dp icon and, when the text is non-empty, a white
 * semibold 14 sp label. Both sit in a padded row inside a FocusSurface with 10 dp rounded corners.
 * The caller's onClick and modifier pass straight to FocusSurface, so the caller sets the chip's
 * size and placement.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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

/** Ação pequena: ícone e, se houver, o texto, numa superfície focável. */
@Composable
fun SmallAction(text: String, icon: ImageVector, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The content lambda ignores the value FocusSurface hands it, so the icon and label keep the
    // same colours whatever state it reports.
    FocusSurface(onClick, modifier, RoundedCornerShape(10.dp), focusScale = 1.06f) { _ ->
        Row(
            Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The null content description leaves the icon unlabelled, so an icon-only chip gives
            // accessibility no text.
            Icon(
                icon,
                null,
                tint = Color.White,
                modifier = Modifier.size(18.dp)
            )
            // The spacer sits inside the check so an icon-only chip carries no trailing
            // gap.
            if (text.isNotEmpty()) {
                Spacer(Modifier.width(6.dp))
                Text(
                    text,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}
