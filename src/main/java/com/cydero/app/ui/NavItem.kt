/*
 * Draws one tappable navigation entry as a column with an optional icon above a one-line label,
 * where the selection flag drives both the colour and a tinted rounded background.
 */
package com.cydero.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Icon + label navigation item. [iconContent], when given, replaces the icon. */
@Composable
fun NavItem(
    icon: ImageVector?,
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    iconContent: (@Composable () -> Unit)? = null,
) {
    // One colour feeds both the icon tint and the label, so the two always switch state together.
    val color = if (selected) Accent else Muted
    // Only the selected item gets the 14% alpha Accent backdrop, and the clip below uses the same
    // 10 dp corner so the click ripple matches that shape.
    val modifier: Modifier = if (selected) Modifier.background(Accent.copy(alpha = 0.14f), RoundedCornerShape(10.dp)) else Modifier
    Column(

        modifier = modifier.then(
            Modifier

                .clip(RoundedCornerShape(10.dp))

                .clickable(onClick = onClick)

                .padding(horizontal = 8.dp, vertical = 8.dp)
        ),

        horizontalAlignment = Alignment.CenterHorizontally,

        verticalArrangement = Arrangement.spacedBy(4.dp)

    ) {

        // A supplied iconContent takes precedence even when icon is also given, and with neither
        // of them only the label is drawn.
        if (iconContent != null) {
            iconContent()
        } else if (icon != null) {
            Icon(

                icon, contentDescription = label, tint = color,

                modifier = Modifier.size(22.dp)

            )
        }

        // At 9 sp a long label is cut to one line with an ellipsis instead of wrapping and making
        // the item taller.
        Text(

            text = label, fontSize = 9.sp,

            fontWeight = if (selected) FontWeight.ExtraBold else FontWeight.Bold,

            color = color, textAlign = TextAlign.Center, maxLines = 1, overflow = TextOverflow.Ellipsis

        )

    }

}
