package com.cydero.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState

import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.EpgEntry

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

// ── Channel hero & EPG ───────────────────────────────────────────

@Composable
fun ChannelHero(g: ChannelGroup, epg: suspend (String) -> List<EpgEntry>, narrow: Boolean) {
    val c = g.main
    val id = c.streamId
    // Cleared on every key change, then loaded after a 400 ms debounce; a failed load yields an
    // empty list, and a cancelled one leaves the state to the next.
    val entries by produceState<List<EpgEntry>?>(null, id) {
        value = null
        // A new id cancels this coroutine during the wait, so channels skipped quickly never call
        // epg.
        delay(400)
        value = runCatching { epg(id) }.getOrElse { if (it is CancellationException) throw it; emptyList() }
    }
    // The programme on now and the next one, from the entries loaded above.
    val now = System.currentTimeMillis()
    val current = entries?.firstOrNull { now in it.startMs until it.endMs }
    val next = entries?.firstOrNull { it.startMs >= (current?.endMs ?: now) }
    HeroTitle(c.name, listOfNotNull(g.variants.takeIf { it.size > 1 }?.joinToString(" · ") { variantLabel(it) }), null, null, narrow)
    if (current != null) Text("Agora  " + Guide.time(current.startMs) + "  " + current.title, color = Color.White, fontSize = 16.sp, maxLines = 1)
    if (next != null) Text("Depois  " + Guide.time(next.startMs) + "  " + next.title, color = Muted, fontSize = 15.sp, maxLines = 1)
}
