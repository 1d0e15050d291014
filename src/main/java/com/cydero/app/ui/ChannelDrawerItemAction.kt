/*
 * Handles a drawer row pick: closes the list, then either reshows the overlay or switches channel.
 */
package com.cydero.app.ui

import com.cydero.app.PlayQueue
import com.cydero.app.PlayerActivity

internal class ChannelDrawerItemAction(
    private val activity: PlayerActivity,
    private val index: Int,
) : () -> Unit {
    override fun invoke(): Unit {
        activity.ui.listOpen = false
        if (index == PlayQueue.index) activity.showOverlay(5_000)
        else {
            // Runs before PlayQueue.index is reassigned, while the previous index is still set.
            activity.saveProgress()
            PlayQueue.index = index; activity.playCurrent()
        }
    }
}
