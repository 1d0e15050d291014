/*
 * Captures a list and index so a click calls onPlay with both.
 */
package com.cydero.app.ui

import com.cydero.app.ChannelGroup

internal class PlayChannelAction(
    private val onPlay: (List<ChannelGroup>, Int) -> Unit,
    private val list: List<ChannelGroup>,
    private val index: Int,
) : Function0<Unit> {
    override fun invoke() = onPlay(list, index)
}
