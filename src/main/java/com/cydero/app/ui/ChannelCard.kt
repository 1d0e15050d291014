/*
 * Draws a channel group as a focusable card, using only the group's main entry: a square logo tile
 * with the one-line name under it. FocusSurface handles clicks, focus and long presses, and passes
 * a focused flag into the content; the tile border, the label colour and the label weight all
 * switch on that flag. The width comes from cardWidth, and its default of Dp.Unspecified leaves
 * the width to the incoming constraints.
 */
package com.cydero.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import androidx.compose.ui.unit.Dp
import com.cydero.app.ChannelGroup

/** Cartão de canal: logo quadrado (borda dourada no foco) e o nome numa linha. */
@Composable
fun ChannelCard(
    group: ChannelGroup,
    onClick: () -> Unit,
    onFocus: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    cardWidth: Dp = Dp.Unspecified,
    onLongClick: (() -> Unit)? = null,
) {
    // The one shape goes to FocusSurface and is reused for the tile's clip and its focus border,
    // so all the corners match.
    val shape = RoundedCornerShape(12.dp)
    // onFocus and onLongClick may be null and are passed on unchanged; the focused value given to
    // the lambda drives every focus-dependent style below.
    FocusSurface(onClick, modifier.width(cardWidth), shape, focusScale = 1.08f, onFocus = onFocus, bare = true, onLongClick = onLongClick) { focused ->
        val c = group.main
        // The Top arrangement keeps the tile at the top of the card, and the label sits directly
        // under it.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Square logo tile
            Box(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(shape)
                    .background(if (c.logo != null) Color.White else Color(0xFF26282E), RectangleShape)
                    .then(if (focused) Modifier.border(3.dp, Accent, shape) else Modifier),
                contentAlignment = Alignment.Center
            ) {
                // A loaded logo sits on white; without one, ChannelLogo gets only the name
                // and shows on the dark fill.
                if (c.logo != null) {
                    // ContentScale.Fit keeps the whole logo inside the square without cropping, so
                    // a logo whose proportions differ leaves white bands on the fill.
                    AsyncImage(
                        model = c.logo, contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                    )
                } else ChannelLogo(null, c.name)
            }
            // The label is held to one centred line and ellipsized, so long names never
            // wrap under the tile.
            Text(
                c.name,
                Modifier
                    .fillMaxWidth()
                    .padding(start = 2.dp, top = 5.dp, end = 2.dp),
                color = if (focused) Color.White else Muted,
                fontSize = 11.sp,
                fontWeight = if (focused) FontWeight.Bold else FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
