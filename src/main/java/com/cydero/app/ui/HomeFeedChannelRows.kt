/*
 * Renders one card per channel, then a see-all card that opens the live section. Clicking a card
 * passes that channel and the whole list to onChannel, and focusing it puts the channel in the
 * hero area.
 */
package com.cydero.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import com.cydero.app.ChannelGroup

@Composable
internal fun HomeFeedChannelRows(
    channels: List<ChannelGroup>,
    onSection: (HomeTab) -> Unit,
    posterW: Dp,
    onChannel: (ChannelGroup, List<ChannelGroup>) -> Unit,
    heroState: MutableState<HeroItem?>,
    firstRow: Int,
    firstCard: FocusRequester,
) {
    channels.forEachIndexed { index, group ->
        ChannelCard(
            group,
            { onChannel(channels[index], channels) },
            ChannelHeroSelect(group, heroState),
            firstCardFocus(firstRow, firstCard, 2, index),
            posterW,
        )
    }
    // Remembered per onSection, so recompositions reuse the same click object unless the callback
    // changes.
    val onSeeAll = remember(onSection) { SectionClick(onSection) }
    SeeAll(onSeeAll, posterW, 1.0f)
}
