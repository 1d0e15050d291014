package com.cydero.app.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Largura da coluna de nomes dos canais no guia. */
val GUIDE_NAME_W = 300.dp

/** Régua do guia: horários de 30 em 30 minutos a partir de [start]. */
@Composable
fun GuideHeader(start: Long, modifier: Modifier = Modifier) {
    BoxWithConstraints(modifier.height(20.dp)) { guideHeaderContent(start)() }
}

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
