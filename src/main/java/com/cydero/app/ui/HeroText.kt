/*
 * Shows the text half of the home hero for the focused item, choosing by HeroItem type. Channels
 * go to ChannelHero with the EPG lookup; movies and series go to HeroTitle with their facts and
 * progress. HeroTitle stacks the title, the accent fact line, the plot and a progress bar, and
 * leaves out any part that is absent.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cydero.app.xtream.EpgEntry

/** Texto do destaque: nome do item focado e, para filmes e séries, o progresso ou a sinopse. */
@Composable
internal fun HeroText(item: HeroItem?, epg: suspend (String) -> List<EpgEntry>, compact: Boolean, modifier: Modifier) {
    // Bottom alignment with 8dp spacing packs the lines against the bottom of the column.
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Bottom)) {
        when (item) {
            // With no focused item, the column stays empty.
            null -> {}
            is HeroItem.Channel -> ChannelHero(item.g, epg, compact)
            is HeroItem.MovieItem -> HeroTitle(item.m.name, listOfNotNull(item.sub, item.m.rating?.let { "★ $it" }), null, item.progress, compact)
            is HeroItem.SeriesItem -> HeroTitle(item.s.name, listOfNotNull(item.sub, item.s.genre), item.s.plot, item.progress, compact)
        }
    }
}

@Composable
internal fun HeroTitle(name: String, facts: List<String>, plot: String?, progress: Float?, compact: Boolean) {
    // compact shrinks the title from 34sp to 24sp, and the plot below from 3 lines to 2.
    Text(cleanTitle(name).name, color = Color.White, fontSize = if (compact) 24.sp else 34.sp, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
    if (facts.isNotEmpty()) Text(facts.joinToString("  ·  "), color = Accent, fontSize = 15.sp, maxLines = 1)
    if (plot != null) Text(plot, color = Muted, fontSize = 14.sp, lineHeight = 20.sp, maxLines = if (compact) 2 else 3, overflow = TextOverflow.Ellipsis)
    if (progress != null) ProgressBar(progress, Modifier)
}
