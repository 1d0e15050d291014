package com.cydero.app.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Focuses the current channel row shortly after the drawer opens. */
internal class ChannelDrawerFocusEffect(
    private val current: FocusRequester,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Waits 50 ms after the drawer opens; if the row still cannot take focus, nothing happens.
        delay(50L)
        try {
            current.requestFocus()
        } catch (e: Throwable) {
        }
    }
}
