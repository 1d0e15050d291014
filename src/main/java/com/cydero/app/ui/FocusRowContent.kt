package com.cydero.app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// ============================================================
// FOCUS-AWARE ROW — a FocusSurface holding a vertically centred
// Row with the standard row padding.
@Composable
fun FocusRow(
    onActivate: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    // The argument FocusSurface passes to its content is ignored; the padding sits on the inner
    // Row, so it lies inside the surface.
    FocusSurface(onClick = onActivate, modifier = modifier) { _ ->
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            content = { content() }
        )
    }
}
