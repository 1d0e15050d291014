/*
 * Suspend effect that waits 50 ms and then asks the first requester for focus. requestFocus throws
 * when the requester is not attached to a node, and any throwable is caught, so the effect ends
 * quietly.
 */
package com.cydero.app.ui

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class TracksDrawerFocusEffect(private val first: FocusRequester)
    : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(50L)
        try {
            first.requestFocus()
        } catch (ignored: Throwable) {
        }
    }
}
