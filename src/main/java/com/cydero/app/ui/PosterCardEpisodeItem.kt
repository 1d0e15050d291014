package com.cydero.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.cydero.app.Progress
import com.cydero.app.xtream.Episode

/**
 * One focusable row per episode; the progress entry can be null when the episode has none.
 */
private fun LazyListScope.PosterCardEpisodeItem(
    episodes: List<Episode>,
    progressOf: (Episode) -> Progress.Entry?,
    onSelect: (Episode) -> Unit,
) = items(episodes) { ep ->
    val entry = progressOf(ep)
    // Keyed on onSelect and ep so the click lambda is reused until either changes.
    FocusRow(
        selected = false,
        onClick = remember(onSelect, ep) { { onSelect(ep) } },
        modifier = Modifier.fillMaxWidth(),
    ) {
        episodeContent(ep, entry)
    }
}
