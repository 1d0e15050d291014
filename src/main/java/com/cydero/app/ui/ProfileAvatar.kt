/*
 * Draws a profile's round avatar: a circle filled with the profile's color, with the text from
 * initialsOf centered in white. The text size follows the circle's size, so small rows and large
 * picker cards use the same composable.
 */
package com.cydero.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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
import com.cydero.app.Profiles.Profile

/** Círculo na cor do perfil com as iniciais do nome. */
@Composable
fun ProfileAvatar(profile: Profile, size: Dp = 28.dp) {
    // Clipping comes before the background, so the color fill takes the circle shape.
    Box(Modifier.size(size).clip(CircleShape).background(Color(profile.color)), contentAlignment = Alignment.Center) {
        // The font size is 40% of the diameter, read as sp. For example, the default 28.dp gives
        // 11.2.sp and 92.dp gives 36.8.sp. maxLines keeps the initials on a single line.
        Text(initialsOf(profile.name), color = Color.White, fontSize = (size.value * 0.4f).sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}
