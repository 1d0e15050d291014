/*
 * Shows a preview of a channel group: the video box beside or above its cleaned name and a short
 * programme guide. The main channel's stream id keys the EPG load, and the entries it yields are
 * checked against one reading of the clock to find the programme airing now and the one after it.
 * Those two picks and that same time go down to Info and InfoBody, which render them through
 * Label.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.EpgEntry

/** Prévia ao vivo do canal em foco: o vídeo e o nome com o que passa agora e a seguir. */
@Composable
fun LiveHero(group: ChannelGroup, previewOn: Boolean, player: ExoPlayer?, status: String?, epg: suspend (String) -> List<EpgEntry>, modifier: Modifier = Modifier) {
    val id = group.main.streamId
    // Keyed on id, so a new channel restarts the load. The state is null until entries arrive, and
    // while it is null no current or next entry is found.
    val entries by produceState<List<EpgEntry>?>(null, id, producer = liveHeroEntries(id, epg))
    // Read on each recomposition, so the airing programme and its progress only move on when this
    // function recomposes.
    val now = System.currentTimeMillis()
    // The window is half-open: an entry running 10:00–11:00 matches at 10:00 but not at 11:00. The
    // first match in list order wins.
    val current = entries?.firstOrNull { now in it.startMs until it.endMs }
    // If a programme is airing, the next one is the first entry starting at or after its end, so
    // an 11:00 start follows 10:00–11:00. Otherwise it is the first entry starting from now. List
    // order decides, so this is the earliest only if entries are sorted by start.
    val next = entries?.firstOrNull { it.startMs >= (current?.endMs ?: now) }
    BoxWithConstraints(modifier.fillMaxWidth()) {
        // Narrow screens stack the video above the info; wider ones lay them out side by side.
        if (maxWidth < 600.dp) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // 1.7777778 is 16:9, so the full width sets the height.
                VideoBox(group, previewOn, player, status, Modifier.fillMaxWidth().aspectRatio(1.7777778f))
                Info(group, current, next, now, true)
            }
        } else {
            Row(Modifier.height(210.dp), horizontalArrangement = Arrangement.spacedBy(20.dp)) {
                // Here the fixed 210 dp row height sets the width, about 373 dp.
                VideoBox(group, previewOn, player, status, Modifier.fillMaxHeight().aspectRatio(1.7777778f))
                // The info column takes whatever width the video leaves.
                Info(group, current, next, now, false, Modifier.weight(1f))
            }
        }
    }
}

/** Nome do canal e o guia curto (agora / a seguir). */
@Composable
private fun Info(group: ChannelGroup, current: EpgEntry?, next: EpgEntry?, now: Long, compact: Boolean, modifier: Modifier = Modifier) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // cleanTitle runs again only when the name changes.
        val title = remember(group.main.name) { cleanTitle(group.main.name) }
        Text(title.name, color = Color.White, fontSize = if (compact) 18.sp else 24.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        InfoBody(group, current, next, now, compact)
    }
}

@Composable
private fun InfoBody(group: ChannelGroup, current: EpgEntry?, next: EpgEntry?, now: Long, compact: Boolean) {
    if (current == null && next == null) {
        Text("Sem guia", color = Muted, fontSize = 14.sp)
        return
    }
    // Progress is elapsed time over the programme's length, with the length kept at 1 ms or more
    // so a zero-length entry never divides by zero. For example, 10:15 within 10:00–11:00 gives
    // 0.25.
    if (current != null) {
        Label("AGORA", Guide.time(current.startMs) + " – " + Guide.time(current.endMs))
        Text(current.title, color = Color.White, fontSize = if (compact) 15.sp else 17.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // How much of the programme has gone by.
        ProgressBar(((now - current.startMs).toFloat() / (current.endMs - current.startMs).coerceAtLeast(1L)), Modifier.width(220.dp), 3.dp)
    }
    if (next != null) {
        Label("A SEGUIR", Guide.time(next.startMs))
        Text(next.title, color = Muted, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

@Composable
private fun Label(tag: String, time: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(tag, color = Accent, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.width(8.dp))
        Text(time, color = Muted, fontSize = 12.sp)
    }
}
