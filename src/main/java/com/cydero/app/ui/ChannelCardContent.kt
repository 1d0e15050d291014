package com.cydero.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.cydero.app.ChannelGroup

@Composable
private fun ChannelCardContent(
    group: ChannelGroup,
    onClick: () -> Unit,
    onFocus: (() -> Unit)?,
    modifier: Modifier,
    cardHeight: Dp,
    onLongClick: (() -> Unit)?,
) {
    // Forwards unchanged to ChannelCard; onFocus comes before modifier in this order.
    ChannelCard(group, onClick, onFocus, modifier, cardHeight, onLongClick)
}
