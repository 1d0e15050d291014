/*
 * Requests focus on the given requester, discarding any exception it throws.
 */
package com.cydero.app.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.focusCurrentProfile(current: FocusRequester) {
    runCatching { current.requestFocus() }
}
