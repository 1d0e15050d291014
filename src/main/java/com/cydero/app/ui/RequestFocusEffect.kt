/*
 * Asks the given focus requester for focus from a suspending context.
 */
package com.cydero.app.ui

import androidx.compose.ui.focus.FocusRequester

/** requestFocus protegido contra falha. */
internal suspend fun requestFocusEffect(first: FocusRequester) {
    // Any exception thrown here is caught and discarded, so it never reaches the caller.
    runCatching { first.requestFocus() }
}
