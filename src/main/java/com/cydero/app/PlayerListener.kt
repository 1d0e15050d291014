/*
 * Turns ExoPlayer callbacks into changes on the PlayerActivity passed to the constructor: the
 * playing flag, status messages, retry scheduling, moving through the queue, and the audio and
 * subtitle lists. The activity's retries, optionFailures, optionIndex, triedAllOptions and gaveUp
 * fields hold the error-recovery state between callbacks. Reaching STATE_READY clears the
 * counters. onPlayerError picks a path by checking, in order, for a stale live window, a playlist
 * link, a quality fallback, then timed retries. onTracksChanged rebuilds trackRefs and the track
 * lists together, so each TrackOption key always resolves to a group and track index.
 */
package com.cydero.app

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.PlaybackException
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException
import com.cydero.app.ui.TrackOption
import java.util.Locale

/**
 * Callbacks do ExoPlayer no player. Cada override atua sobre `activity` (o [PlayerActivity],
 * passado no construtor).
 */
class PlayerListener(private val activity: PlayerActivity) : Player.Listener {
    /**
     * Mirrors the player's playing state into the UI.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        activity.ui.playing = isPlaying
        // Calls bumpOverlay only when playback starts while the overlay is showing.
        if (isPlaying && activity.ui.overlay) activity.bumpOverlay()
    }
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Reaching READY resets both failure counters, so the next error starts again at the first
        // retry delay.
        if (playbackState == Player.STATE_READY) {
            activity.retries = 0; activity.optionFailures = 0
            // Any status is cleared except one starting with "Continuando", which stays on screen.
            if (activity.ui.status?.startsWith("Continuando") != true) activity.ui.setStatus(null)
        }
        if (playbackState == Player.STATE_ENDED) {
            // Ended playback does nothing without a player instance. Live items are skipped
            // entirely, so they neither advance nor finish.
            activity.player?.let { p ->
                val cur = PlayQueue.current()
                // Saves progress with the position equal to the duration. If the duration is not
                // positive (unknown), currentPosition is used for both values.
                if (cur != null && !cur.live) {
                    // mark progress complete
                    cur.progressKey?.let { k -> Progress.save(activity, k, p.duration.takeIf { it > 0 } ?: p.currentPosition, p.duration.takeIf { it > 0 } ?: p.currentPosition) }
                    // Moves forward only when the user hasn't dismissed "next" and a later item
                    // exists. With 3 items at index 2, the activity finishes instead.
                    if (!activity.nextDismissed && PlayQueue.index < PlayQueue.items.size - 1) {
                        PlayQueue.index++; activity.playCurrent()
                    } else {
                        activity.finish()
                    }
                }
            }
        }
    }
    override fun onPlayerError(error: PlaybackException) {
        // Errors that arrive after the player is gone are ignored.
        val p = activity.player ?: return
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            // Seeking to C.TIME_UNSET jumps to the live item's default position, and prepare
            // restarts it. This path does not touch the retry counters.
            p.seekTo(p.currentMediaItemIndex, C.TIME_UNSET)
            p.prepare(); return
        }
        val cur = PlayQueue.current()
        // Takes the URL of the selected quality option, then the item URL, then an empty string.
        val failedUrl = cur?.options?.getOrNull(activity.optionIndex)?.second ?: cur?.url ?: ""

        // A .m3u playlist URL is a LIST, not a video. Say so clearly instead of retrying it
        // as if it were a network problem.
        val notAStream = error.cause is UnrecognizedInputFormatException
        // The playlist check runs only when no extractor recognised the data.
        if (notAStream) {
            val lower = failedUrl.lowercase()
            // Matches common playlist query markers or a path ending in ".m3u" once the query is
            // removed. For example, "list.m3u?token=1" matches, while ".m3u8" does not.
            val isPlaylist = "get.php" in lower || "type=m3u" in lower ||
                lower.substringBefore('?').endsWith(".m3u")
            if (isPlaylist) {
                // Marks the player as given up and schedules no retry.
                activity.gaveUp = true
                activity.ui.setStatus("Esse link é uma LISTA (M3U), não um vídeo.\n" +
                    "Use \"Entrar com servidor\" na tela inicial.")
                return
            }
        }

        // If this item has multiple quality options and the current one keeps failing, try the
        // next option rather than hammering the same link.
        if (cur != null && cur.options.size > 1 && !activity.triedAllOptions &&
            activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("auto_fallback", true)) {
            // Quality fallback applies only when the item has more than one option, the options
            // have not all been cycled, and the auto_fallback setting is on (it defaults to true).
            activity.optionFailures++
            // Only move to a different quality after two consecutive failures on the same one.
            if (activity.optionFailures < 2) {
                // The first failure on an option retries that same option after 2 seconds.
                activity.ui.setStatus("Reconectando…"); activity.handler.postDelayed(activity.retryRunnable, 2000); return
            }
            activity.optionFailures = 0
            // Takes the failed option's label for the message, using a generic phrase when the
            // label is empty.
            val dead = cur.options[activity.optionIndex].first.ifEmpty { "Essa opção" }
            if (activity.optionIndex < cur.options.size - 1) {
                // Moves to the next option, for example from index 0 to 1 of 3.
                activity.optionIndex++
                val next = cur.options[activity.optionIndex].first.ifEmpty { "outra opção" }
                activity.ui.setStatus("$dead não abriu — tentando $next…")
            } else {
                // Every option failed: start over from the first one and keep trying.
                activity.triedAllOptions = true; activity.optionIndex = 0
                // While triedAllOptions stays set, this whole branch is skipped, so later errors
                // fall through to the counted retries below.
                activity.ui.setStatus("Nenhuma qualidade abriu — tentando de novo…")
            }
            // Switching options retries sooner, after 500 ms.
            activity.handler.postDelayed(activity.retryRunnable, 500); return
        }

        // retries indexes RETRY_DELAYS_MS from 0 to 5, so that array must hold at least six
        // entries. The seventh error gives up.
        if (activity.retries >= 6) {
            activity.gaveUp = true
            val code = error.errorCode
            // Maps the error code to its constant name for display. Unknown codes at or above
            // CUSTOM_ERROR_CODE_BASE show as custom; lower ones show as invalid.
            val codeName = when (code) {
                PlaybackException.ERROR_CODE_UNSPECIFIED -> "ERROR_CODE_UNSPECIFIED"
                PlaybackException.ERROR_CODE_REMOTE_ERROR -> "ERROR_CODE_REMOTE_ERROR"
                PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> "ERROR_CODE_BEHIND_LIVE_WINDOW"
                PlaybackException.ERROR_CODE_TIMEOUT -> "ERROR_CODE_TIMEOUT"
                PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK -> "ERROR_CODE_FAILED_RUNTIME_CHECK"
                PlaybackException.ERROR_CODE_IO_UNSPECIFIED -> "ERROR_CODE_IO_UNSPECIFIED"
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT"
                PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE -> "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE"
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> "ERROR_CODE_IO_BAD_HTTP_STATUS"
                PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> "ERROR_CODE_IO_FILE_NOT_FOUND"
                PlaybackException.ERROR_CODE_IO_NO_PERMISSION -> "ERROR_CODE_IO_NO_PERMISSION"
                PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED -> "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED"
                PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE"
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED -> "ERROR_CODE_PARSING_CONTAINER_MALFORMED"
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED -> "ERROR_CODE_PARSING_MANIFEST_MALFORMED"
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED -> "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED"
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED"
                PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> "ERROR_CODE_DECODER_INIT_FAILED"
                PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED -> "ERROR_CODE_DECODER_QUERY_FAILED"
                PlaybackException.ERROR_CODE_DECODING_FAILED -> "ERROR_CODE_DECODING_FAILED"
                PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES -> "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES"
                PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED -> "ERROR_CODE_AUDIO_TRACK_INIT_FAILED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED"
                PlaybackException.ERROR_CODE_DRM_UNSPECIFIED -> "ERROR_CODE_DRM_UNSPECIFIED"
                PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED -> "ERROR_CODE_DRM_SCHEME_UNSUPPORTED"
                PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED -> "ERROR_CODE_DRM_PROVISIONING_FAILED"
                PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR -> "ERROR_CODE_DRM_CONTENT_ERROR"
                PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED -> "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED"
                PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION -> "ERROR_CODE_DRM_DISALLOWED_OPERATION"
                PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR -> "ERROR_CODE_DRM_SYSTEM_ERROR"
                PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED -> "ERROR_CODE_DRM_DEVICE_REVOKED"
                PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED -> "ERROR_CODE_DRM_LICENSE_EXPIRED"
                PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED -> "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED"
                PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED -> "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED"
                else -> if (code >= PlaybackException.CUSTOM_ERROR_CODE_BASE) "custom error code" else "invalid error code"
            }
            // No retry is posted here; the message asks the user to press OK.
            activity.ui.setStatus("Não foi possível tocar ($codeName).\nAperte OK para tentar de novo.")
            return
        }
        // The delay is read before the increment. With retries at 0, RETRY_DELAYS_MS[0] is used
        // and the status reads "tentativa 1 de 6".
        val delay = PlayerActivity.RETRY_DELAYS_MS[activity.retries]; activity.retries++
        activity.ui.setStatus("Reconectando… (tentativa ${activity.retries} de 6)")
        activity.handler.postDelayed(activity.retryRunnable, delay)
    }
    override fun onTracksChanged(tracks: Tracks) {
        // Clearing first stops keys from an earlier track set from resolving. Each key maps to the
        // track group and the track's index inside it.
        activity.trackRefs.clear()
        val audios = mutableListOf<TrackOption>()
        val subs = mutableListOf<TrackOption>()
        tracks.groups.forEachIndexed { gi, group ->
            val t = group.type
            // Only audio and text groups are listed.
            if (t != C.TRACK_TYPE_AUDIO && t != C.TRACK_TYPE_TEXT) return@forEachIndexed
            for (ti in 0 until group.length) {
                // Unsupported tracks are left out. Keys keep their original indexes, so the
                // numbering can have gaps.
                if (!group.isTrackSupported(ti)) continue
                val key = "$gi:$ti"
                activity.trackRefs[key] = group.mediaTrackGroup to ti
                val f = group.getTrackFormat(ti)

                // Build the description: label (or language), the language if the label doesn't
                // mention it, then for audio the channel layout and Dolby/DTS codec tag.
                val parts = mutableListOf<String>()
                // Blank and "und" tags count as no language. A code is shown as its pt-BR display
                // name with a capital first letter, so "en" becomes "Inglês". The raw code is used
                // if no name is found.
                val lang = f.language?.takeIf { it.isNotBlank() && it != "und" }?.let { code ->
                    Locale.forLanguageTag(code).getDisplayLanguage(Locale("pt", "BR"))
                        .replaceFirstChar { c -> c.uppercase() }
                        .ifEmpty { code }
                }
                val rawLabel = f.label
                // Primary name: the label if it isn't blank, else the language.
                val primary = rawLabel?.takeIf { it.isNotBlank() } ?: lang
                if (primary != null) parts.add(primary)
                // The language is added only when a label exists and does not already mention it.
                // For example, label "Commentary" with language "Inglês" gives both parts.
                if (rawLabel != null && lang != null && !rawLabel.contains(lang, ignoreCase = true)) {
                    parts.add(lang)
                }

                if (t == C.TRACK_TYPE_AUDIO) {
                    // Channel counts other than 8, 6, 2 and 1 add no layout text.
                    when (f.channelCount) {
                        8 -> parts.add("7.1"); 6 -> parts.add("5.1"); 2 -> parts.add("Estéreo")
                        1 -> parts.add("Mono")
                    }
                    // All E-AC-3 variants share one tag, and the DTS family collapses to "DTS".
                    val codecTag = when (f.sampleMimeType) {
                        MimeTypes.AUDIO_E_AC3_JOC, MimeTypes.AUDIO_E_AC3 -> "Dolby Digital+"
                        MimeTypes.AUDIO_AC3 -> "Dolby Digital"
                        MimeTypes.AUDIO_TRUEHD -> "Dolby TrueHD"
                        MimeTypes.AUDIO_DTS, MimeTypes.AUDIO_DTS_HD, MimeTypes.AUDIO_DTS_EXPRESS -> "DTS"
                        else -> null
                    }
                    if (codecTag != null) parts.add(codecTag)
                }

                // Tracks flagged as forced get a "forçada" suffix.
                if ((f.selectionFlags and C.SELECTION_FLAG_FORCED) != 0) parts.add("forçada")
                // Parts are joined with " · ". For example, an AC-3 6-channel Portuguese track
                // without a label gives "Português · 5.1 · Dolby Digital". An empty result falls
                // back to a generic name.
                val name = parts.joinToString(" · ").ifEmpty {
                    if (t == C.TRACK_TYPE_AUDIO) "Faixa de áudio" else "Legenda"
                }
                // The selected flag reflects the player's current selection, so the UI can mark
                // the active track.
                val opt = TrackOption(key, name, group.isTrackSelected(ti))
                if (t == C.TRACK_TYPE_AUDIO) audios.add(opt) else subs.add(opt)
            }
        }
        // The lists are published only after every group has been processed, replacing the
        // previous ones.
        activity.ui.audioTracks = audios
        activity.ui.textTracks = subs
    }
}
