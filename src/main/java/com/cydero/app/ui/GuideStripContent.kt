/*
 * Loads one channel's programme list and draws it as a 36 dp bar covering three hours from start.
 * GuideStrip holds the loaded list in a state that begins as null, and guideStripContent reads it.
 * While the list is null it shows an ellipsis. When no entry overlaps the window it shows "Sem
 * guia". Otherwise each overlapping entry gets a box placed by time across the width, the entry
 * airing now is highlighted, and an accent bar marks the current time.
 */
package com.cydero.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cydero.app.xtream.EpgEntry

/** Programação de um canal nas 3 horas a partir de [start], carregada por [epg]. */
@Composable
fun GuideStrip(streamId: String, start: Long, epg: suspend (String) -> List<EpgEntry>, modifier: Modifier = Modifier) {
    // The load is relaunched only when streamId changes, so passing a new epg lambda alone does
    // not reload.
    val entries = produceState<List<EpgEntry>?>(null, streamId) { loadGuideEntries(epg, streamId) }
    // The current time is read during composition, so the highlight and the "now" bar move only
    // when the strip recomposes.
    BoxWithConstraints(modifier.height(36.dp)) { guideStripContent(start, System.currentTimeMillis(), start + 10_800_000L, entries)() }
}

// a faixa cobre uma janela de 3 horas (10 800 000 ms) a partir de start
internal fun guideStripContent(start: Long, now: Long, end: Long, entries: State<List<EpgEntry>?>): @Composable BoxWithConstraintsScope.() -> Unit = {
    val list = entries.value
    if (list == null) {
        Text("\u2026", color = Muted, fontSize = 13.sp, modifier = Modifier.align(Alignment.CenterStart))
    } else {
        // Keeps entries that overlap the half-open window [start, end), so an entry ending exactly
        // at start or beginning exactly at end is dropped.
        val shown = list.filter { it.endMs > start && it.startMs < end }
        if (shown.isEmpty()) {
            Text("Sem guia", color = Muted, fontSize = 13.sp, modifier = Modifier.align(Alignment.CenterStart))
        } else {
            shown.forEach { ent ->
                val s = maxOf(ent.startMs, start); val e = minOf(ent.endMs, end)
                // Times are clipped to the window before scaling, so an entry from one hour before
                // start to one hour after gets left 0 and width maxWidth/3, while one starting 5
                // 400 000 ms after start gets left maxWidth/2.
                val left = maxWidth * ((s - start).toFloat() / 10_800_000f)
                val width = maxWidth * ((e - s).toFloat() / 10_800_000f)
                // The range is half-open, so at the exact moment one programme ends and the next
                // begins, only the next one is highlighted.
                val isNow = now in ent.startMs until ent.endMs
                Box(
                    contentAlignment = Alignment.CenterStart,
                    modifier =
                        Modifier
                            .offset(x = left)
                            .width(width)
                            .fillMaxHeight()
                            .padding(end = 3.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(if (isNow) Color(0x55FFC72C) else Color(0x22FFFFFF))
                ) {
                    Text(
                        ent.title,
                        color = if (isNow) Color.White else Color(0xFFD5DCEA),
                        fontSize = 13.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(horizontal = 6.dp)
                    )
                }
            }
        }
    }
    // barra "agora"
    if (now in start until end) {
        // Uses the same scale as the boxes and is drawn after them, so the bar sits on top of the
        // entry that is airing now.
        val nowX = maxWidth * ((now - start).toFloat() / 10_800_000f)
        Box(
            modifier =
                Modifier
                    .offset(x = nowX)
                    .width(2.dp)
                    .fillMaxHeight()
                    .background(Accent)
        )
    }
}
