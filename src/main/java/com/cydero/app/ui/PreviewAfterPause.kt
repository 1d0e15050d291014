package com.cydero.app.ui

import com.cydero.app.ChannelGroup
import kotlinx.coroutines.delay

// Previews the shown group after a one-second pause
suspend fun previewAfterPause(
    shown: ChannelGroup?,
    previewOn: Boolean,
    onPreview: (ChannelGroup?) -> Unit,
) {
    // Nothing is previewed when no group is shown or preview is off.
    if (shown != null) {
        if (previewOn) {
            // If the coroutine is cancelled during this pause, onPreview is never called.
            delay(1000L)
            onPreview(shown)
        }
    }
}
