/*
 * Adds one clickable row per episode to a lazy list, looking up saved progress for each through
 * progressOf. The row shows season, number and title, then a second line of duration and resume
 * position, plus a progress bar when a positive duration is known.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.cydero.app.Progress
import com.cydero.app.xtream.Episode

internal fun LazyListScope.episodeItems(
    episodes: List<Episode>,
    progressOf: (Episode) -> Progress.Entry?,
    onSelect: (Episode) -> Unit,
) = items(episodes) { ep ->
    val entry = progressOf(ep)
    // Episode rows never show as selected; remember keyed on onSelect and ep reuses the same click
    // lambda across recompositions until either changes.
    FocusRow(
        selected = false,
        onClick = remember(onSelect, ep) { { onSelect(ep) } },
        modifier = Modifier.fillMaxWidth(),
    ) {
        episodeContent(ep, entry)
    }
}

/** "T1 E2 · título", a duração e, se houver, de onde continua. */
@Composable
private fun RowScope.episodeContent(ep: Episode, entry: Progress.Entry?) {
    Column(Modifier.weight(1f)) {
        Text("T${ep.season} E${ep.number} · ${ep.title}", color = Color.White, fontSize = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // listOfNotNull drops a missing duration and, without an entry, the resume text, so extra
        // can hold zero, one or two parts; with both absent it is empty and no second line is
        // drawn.
        val extra = listOfNotNull(ep.duration, entry?.let { "continuar de " + timeText(it.positionMs) }).joinToString("  ·  ")
        if (extra.isNotEmpty()) Text(extra, color = Muted, fontSize = 13.sp, maxLines = 1)
    }
    // Row weights 1 and 0.3 split the width left over after unweighted children about 77% to 23%
    // between the text column and the bar.
    if (entry != null && entry.durationMs > 0L) ProgressBar(entry.fraction, Modifier.weight(0.3f))
}
