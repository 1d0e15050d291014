package com.cydero.app.ui

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp

/**
 * Poster cards for recent items, each with its progress and remaining time; OK calls onRecent, a
 * long press calls onRemove, and focusing a card makes it the hero through heroState.
 */
@Composable
internal fun RecentRow(
    recent: List<RecentCardData>,
    posterW: Dp,
    onRecent: (RecentCardData) -> Unit,
    onRemove: (RecentCardData) -> Unit,
    firstRow: Int,
    firstCard: FocusRequester,
    heroState: MutableState<HeroItem?>,
) {
    // A zero fraction becomes null, the same as having no progress.
    recent.forEachIndexed { i, rd ->
        val fraction = rd.progress?.fraction?.takeIf { it > 0f }
        val sub = rd.progress?.let { p ->
            if (p.durationMs > 0) {
                // Minutes left, rounded down, at least 1: a 90 min item at 30 min gives 60, shown
                // as "1h 0m restantes".
                val mins = ((p.durationMs - p.positionMs) / 60_000L).coerceAtLeast(1)
                if (mins >= 60) "${mins / 60}h ${mins % 60}m restantes" else "${mins}m restantes"
            } else "Continuar"
        } ?: "Continuar"
        val modifier = Modifier.width(posterW).then(firstCardFocus(firstRow, firstCard, 0, i))
        // Kept as one lambda until the callback or item changes.
        val onClick = remember(onRecent, rd) { { onRecent(rd) } }
        val onFocus = remember(rd, fraction, sub) { heroSelectAction(rd, sub, fraction, heroState) }
        // Segurar OK tira o item da fileira.
        PosterCard(rd.item.title, rd.item.poster, onClick, modifier, fraction, onFocus, onLongClick = remember(onRemove, rd) { { onRemove(rd) } })
    }
}
