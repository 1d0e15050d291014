/*
 * Draws the seek bar's round white thumb at fraction frac of the bar's width, inside a
 * BoxWithConstraints scope. Reading focused.value during composition makes Compose redraw the
 * thumb when focus changes. The redraw changes both the thumb's size and its accent border.
 */
package com.cydero.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

class SeekBarThumbContent(
    private val frac: Float,
    private val focused: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // The thumb grows while the bar has focus.
        val d = if (focused.value) 22.dp else 14.dp
        Box(
            Modifier
                .offset(x = (scope.maxWidth - d) * frac)
                .size(d)
                .clip(CircleShape)
                .background(Color.White, RectangleShape)
                .border(
                    if (focused.value) 3.dp else 0.dp,
                    Accent,
                    CircleShape
                )
        )
    }
}
