/*
 * Binds a channel group to a callback, giving a no-argument action.
 */
package com.cydero.app.ui

import com.cydero.app.ChannelGroup

internal class ChannelGroupAction(
    private val action: (ChannelGroup) -> Unit,
    private val group: ChannelGroup,
) : Function0<Unit> {
    override fun invoke() = action(group)
}
