package com.cydero.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.LiveChannel

/**
 * Guide mode shows a fixed-width name followed by a programme strip; otherwise the name fills the
 * row.
 */
@Composable
internal fun RowScope.ChannelRowContent(
    channel: LiveChannel,
    guide: Boolean,
    start: Long,
    epg: (Long, Int) -> Unit,
    group: ChannelGroup,
) {
    // A number of zero or less shows blank but keeps the 52dp column, so names stay aligned.
    Text(
        text = if (channel.num > 0) "${channel.num}" else "",
        color = Muted,
        fontSize = 15.sp,
        modifier = Modifier.width(52.dp),
    )
    ChannelLogo(url = channel.logo, name = channel.name)
    Spacer(Modifier.width(12.dp))
    if (guide) {
        // GUIDE_NAME_W minus the 52dp number column and a further 56dp gives every guide strip the
        // same starting offset.
        Text(
            text = channel.name,
            color = Color.White,
            fontSize = 15.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.width(GUIDE_NAME_W.dp - 52.dp - 56.dp),
        )
        // The strip takes all width left after the fixed columns.
        GuideStrip(
            streamId = channel.streamId,
            start = start,
            epg = epg,
            modifier = Modifier.weight(1f),
        )
    } else {
        Text(
            text = channel.name,
            color = Color.White,
            fontSize = 17.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        // Variant labels appear only when a group has more than one source, joined with " · ".
        if (group.variants.size > 1) {
            Text(
                text = group.variants.joinToString(" · ") { variantLabel(it.sourceTag) },
                color = Muted,
                fontSize = 13.sp,
                maxLines = 1,
            )
        }
    }
}
