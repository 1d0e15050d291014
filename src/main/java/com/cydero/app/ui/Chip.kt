/*
 * Draws a short bold white label on a rounded, coloured pill that takes its size from the text.
 */
package com.cydero.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Etiqueta pequena sobre um fundo [color] (qualidade, "AO VIVO"...). */
@Composable
fun Chip(text: String, color: Color) {
    // The clip comes before the background, so the fill gets the rounded corners; the padding
    // comes after it, so it enlarges the pill around the text.
    Text(
        text,
        Modifier.clip(RoundedCornerShape(6.dp)).background(color).padding(horizontal = 8.dp, vertical = 3.dp),
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 1,
    )
}
