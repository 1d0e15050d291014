package com.cydero.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// ---------------- Channel logo ----------------
// Square tile with the channel initial on a dark gradient.
@Composable
fun ChannelLogo(logo: String, name: String, modifier: Modifier = Modifier) {
    // Size comes only from the caller's modifier; clipping comes before the background so the
    // gradient keeps the rounded corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(
                Brush.linearGradient(
                    listOf(
                        Color(0xFF2A2632),
                        Color(0xFF1B1A1F)
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // An empty name leaves the tile blank; uppercase() is locale-independent, so the initial
        // does not change with device language.
        Text(
            text = name.take(1).uppercase(),
            color = Color.White,
            fontWeight = FontWeight.Black,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}
