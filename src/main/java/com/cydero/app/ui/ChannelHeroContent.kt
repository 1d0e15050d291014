package com.cydero.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState

import com.cydero.app.ChannelGroup

import kotlinx.coroutines.delay

// ── Channel hero & EPG ───────────────────────────────────────────

@Composable
fun ChannelHero(g: ChannelGroup, epg: suspend (String) -> List<EpgTile>, narrow: Boolean) {
    val c = g.main
    val id = c.streamId
    // Cleared on every key change, then loaded after a 400 ms debounce; a failed load yields an empty list.
    val entries by produceState<List<EpgTile>?>(null, id) {
        value = null
        // A new id cancels this coroutine during the wait, so channels skipped quickly never call
        // epg.
        delay(400)
        value = runCatching { epg(id) }.getOrDefault(emptyList())
    }
}
