package com.cydero.app.ui

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/** Binds [player] to the embedded [view]. */
internal fun AttachPlayer(view: PlayerView, player: ExoPlayer) {
    // Assigning replaces any player already bound to this view.
    view.player = player
}
