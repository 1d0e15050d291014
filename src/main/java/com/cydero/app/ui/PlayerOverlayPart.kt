/*
 * Holds the arguments for one player overlay composable and renders it when invoked, with classId
 * choosing the seek bar, channel drawer, next-episode card or tracks drawer, all sharing the
 * stored ui, actions and modifier.
 */
package com.cydero.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class PlayerOverlayPart(
    private val ui: PlayerUi,
    private val actions: PlayerActions,
    private val modifier: Modifier,
    private val classId: Int,
) {
    @Composable
    operator fun invoke() {
        // classId picks the composable. Every value other than 0, 1 or 2 renders TracksDrawer.
        when (classId) {
            0 -> SeekBar(ui, actions, modifier)
            1 -> ChannelDrawer(ui, actions, modifier)
            2 -> NextEpisodeCard(ui, actions, modifier)
            else -> TracksDrawer(ui, actions, modifier)
        }
    }
}
