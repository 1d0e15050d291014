package com.cydero.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.cydero.app.ChannelGroup

/**
 * Renders one of three card bodies chosen by classId; constructor values and call arguments must
 * match the types each branch casts them to, or the cast throws.
 */
class ChannelCardContent(
    private val classId: Int,
    private val shapeOrIcon: Any?,
    private val groupOrData: Any?,
) {
    @Composable
    fun invoke(p1: Any?, p2: Any?) {
        // 0 draws a channel tile, 1 an icon with an optional label, and any other value a track
        // option row.
        when (classId) {
            0 -> {
                val scope = p1 as BoxScope
                // p2 is the selection flag; it drives the border, the label colour and the label
                // weight.
                val channelSelected = p2 as Boolean
                val shape = shapeOrIcon as RoundedCornerShape
                val g = groupOrData as ChannelGroup
                val c = g.main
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
                            .then(if (channelSelected) Modifier.border(3.dp, Accent, shape) else Modifier),
                        contentAlignment = Alignment.Center
                    ) {
                        // A loaded logo sits on white; without one, ChannelLogo gets only the name
                        // and shows on the dark fill.
                        if (c.logo != null) {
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
                        color = if (channelSelected) Color.White else Muted,
                        fontSize = 11.sp,
                        fontWeight = if (channelSelected) FontWeight.Bold else FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        lineHeight = 14.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            1 -> {
                val scope = p1 as BoxScope
                val ic = shapeOrIcon as ImageVector
                val tx = groupOrData as String
                Row(
                    Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Icon(
                        ic,
                        null,
                        tint = Color.White,
                        modifier = Modifier.size(18.dp)
                    )
                    // The spacer sits inside the check so an icon-only chip carries no trailing
                    // gap.
                    if (tx.isNotEmpty()) {
                        Spacer(Modifier.width(6.dp))
                        Text(
                            tx,
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }

            else -> {
                val itemScope = p1 as LazyItemScope
                val i = p2 as Int
                // Only the List itself is checked here; a wrong element type surfaces as a
                // ClassCastException when an element is read.
                @Suppress("UNCHECKED_CAST")
                val list = shapeOrIcon as List<TrackOption>
                // p2 must be a valid index into the list, or this throws
                // IndexOutOfBoundsException.
                val option = list[i]
                val actions = groupOrData as PlayerActions
                FocusRow(
                    selected = option.selected,
                    onClick = TrackSelectAction(actions, option, 1),
                    modifier = Modifier.fillMaxWidth(),
                    content = { Row { TrackRowContent(option, 1)(this) } }
                )
            }
        }
    }
}
