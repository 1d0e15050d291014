package com.cydero.app

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.setValue
import androidx.media3.exoplayer.ExoPlayer

/** Prévia ao vivo de um stream, com player e status observáveis pelo Compose. */
class LivePreview(val context: Context) {
    var url: String? = null
    /**
     * Never-equal policy: every assignment notifies Compose, even re-setting the same value.
     */
    var player: ExoPlayer? by mutableStateOf(null, neverEqualPolicy())
    var status: String? by mutableStateOf(null, neverEqualPolicy())   // mensagem de erro da prévia, ou null
    /**
     * Release first, since the reference is lost once player is null.
     */
    fun stop() { player?.release(); player = null; url = null; status = null }
}
