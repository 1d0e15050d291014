/*
 * After a 60 ms delay, requests focus, ignores anything that request throws, then calls onDone.
 */
package com.cydero.app.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun restoreFocus(onDone: () -> Unit, requester: FocusRequester) {
    delay(60)
    try {
        requester.requestFocus()
    } catch (e: Throwable) {
        // focus failures are ignored
    }
    onDone()
}
