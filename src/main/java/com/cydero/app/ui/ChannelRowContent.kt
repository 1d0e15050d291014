/*
 * Draws the inside of a channel row: a number column and logo, then one of two layouts. In guide
 * mode it shows a fixed-width name and a programme strip. Otherwise it shows a cleaned title, an
 * optional tag badge and the group's variant labels. ChannelGroupRow reuses the non-guide layout
 * with an epg that returns nothing.
 */
package com.cydero.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cydero.app.ChannelGroup
import com.cydero.app.Variant
import com.cydero.app.xtream.EpgEntry
import com.cydero.app.xtream.LiveChannel

@Composable
internal fun RowScope.ChannelRowContent(
    channel: LiveChannel,
    guide: Boolean,
    start: Long,
    epg: suspend (String) -> List<EpgEntry>,
    group: ChannelGroup,
) {
    // Numbers of zero or below show as an empty cell, but the 52 dp width is still reserved, so
    // names stay aligned.
    Text(
        text = if (channel.num > 0) "${channel.num}" else "",
        color = Muted,
        fontSize = 15.sp,
        modifier = Modifier.width(52.dp),
    )
    ChannelLogo(url = channel.logo, name = channel.name)
    Spacer(Modifier.width(12.dp))
    if (guide) {
        Text(
            text = channel.name,
            color = Color.White,
            fontSize = 15.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.width(GUIDE_NAME_W - 52.dp - 56.dp),
        )
        // The strip takes all remaining width and loads its programmes through epg, keyed by
        // stream id.
        GuideStrip(
            streamId = channel.streamId,
            start = start,
            epg = epg,
            modifier = Modifier.weight(1f),
        )
    } else {
        // cleanTitle runs again only when the channel name changes.
        val title = remember(channel.name) { cleanTitle(channel.name) }
        // weight with fill = false lets a long title shrink and ellipsize while a short one keeps
        // its natural width, so the tag sits right after it.
        Text(
            text = title.name,
            color = Color.White,
            fontSize = 17.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f, fill = false),
        )
        val tag = title.tag
        if (tag != null) {
            Text(
                tag,
                modifier = Modifier.padding(start = 8.dp).clip(RoundedCornerShape(5.dp)).background(Color(0x33FFFFFF)).padding(horizontal = 6.dp, vertical = 1.dp),
                color = Color.White,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        // This near-zero weight spacer takes the leftover space and pushes the variant labels to
        // the row's end.
        Spacer(Modifier.weight(0.001f))
        // Labels show only for two or more variants; for example, three variants give three labels
        // joined by " · ".
        if (group.variants.size > 1) {
            Text(
                text = group.variants.joinToString(" · ") { variantLabel(it) },
                color = Muted,
                fontSize = 13.sp,
            )
        }
    }
}

/** Linha de um grupo de canais fora do guia (busca, listas). */
@Composable
internal fun RowScope.ChannelGroupRow(group: ChannelGroup) = ChannelRowContent(group.main, false, 0L, { emptyList() }, group)

/** Rótulo de uma versão do canal: a qualidade, ou "normal" sem qualidade. */
fun variantLabel(v: Variant): String = SharedLambda.VARIANT_LABEL(v) as String
