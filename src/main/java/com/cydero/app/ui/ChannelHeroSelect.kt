package com.cydero.app.ui

import androidx.compose.runtime.MutableState
import com.cydero.app.ChannelGroup

// Shows the focused channel in the hero area.
internal class ChannelHeroSelect(
    private val group: ChannelGroup,
    private val heroState: MutableState<HeroItem?>,
) : () -> Unit {
    /**
     * Replaces the hero item, so the previously focused movie, series or channel is dropped.
     */
    override fun invoke() {
        heroState.value = HeroItem.Channel(group)
    }
}
