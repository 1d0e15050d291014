package com.cydero.app.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

// seis rótulos de hora, um a cada 30 minutos, distribuídos pela largura
internal fun guideHeaderContent(start: Long): @Composable BoxWithConstraintsScope.() -> Unit = {
    for (i in 0 until 6) {
        // Label i marks start plus i × 30 min (1 800 000 ms); the last, i = 5, sits 2h30 in, at
        // 5/6 of the width.
        Text(
            Guide.time(start + i * 1800 * 1000L),
            color = Muted,
            fontSize = 13.sp,
            modifier = Modifier.offset(x = maxWidth * i / 6)
        )
    }
}
