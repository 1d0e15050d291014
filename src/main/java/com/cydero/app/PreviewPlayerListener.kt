package com.cydero.app

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class PreviewPlayerListener(
    private val preview: LivePreview,
    private val exo: ExoPlayer
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Pronto para tocar: limpa a mensagem de status
        if (playbackState == Player.STATE_READY) preview.status = null
    }
    /**
     * Only behind-live-window errors are retried. Any other error shows the message, which stays
     * until STATE_READY.
     */
    override fun onPlayerError(error: PlaybackException) {
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            // Ficou atrás da janela ao vivo: volta à posição padrão e prepara de novo
            exo.seekToDefaultPosition()
            // After an error the player is idle, so it must be prepared again.
            exo.prepare()
        } else {
            preview.status = "Prévia indisponível"
        }
    }
}
