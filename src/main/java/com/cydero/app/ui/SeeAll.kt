package com.cydero.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Cartão "Ver todos" no fim de uma fileira; [aspect] iguala a altura à dos cartões vizinhos. */
@Composable
fun SeeAll(onClick: () -> Unit, width: Dp, aspect: Float = 2f / 3f) {
    FocusSurface(onClick, Modifier.width(width), RoundedCornerShape(10.dp), focusScale = 1.07f, bare = true) { focused -> SeeAllBox(aspect, focused) }
}

// Content of the "see all" tile: a rounded card with an arrow icon and a label, outlined while focused.
@Suppress("DEPRECATION")
@Composable
private fun BoxScope.SeeAllBox(aspect: Float, focused: Boolean) {
    Column(
        // Height follows from the width and aspect, e.g. 160 wide at aspect 1.6 gives a
        // 100-high card.
        Modifier.fillMaxWidth().aspectRatio(aspect)
            // Clipping comes before the background so the fill takes the rounded corners; the
            // focus border uses the same radius so its outline matches the clip.
            .clip(RoundedCornerShape(10.dp)).background(Color(0x1FFFFFFF))
            .then(if (focused) Modifier.border(3.dp, Color.White, RoundedCornerShape(10.dp)) else Modifier),
        verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The arrow vector is built once and cached, so later compositions reuse it instead of
        // rebuilding the path.
        // The arrow is drawn at a fixed 26 in the accent color, independent of the card's
        // width.
        Icon(Icons.Rounded.ArrowForward, null, Modifier.size(26.dp), tint = Accent)
        Text("Ver todos", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}
