package com.cydero.app.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/** Focuses the next-episode button when the card appears. */
internal class NextEpisodeFocusEffect(
    private val go: FocusRequester,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Focus failures, such as the button not yet attached, are ignored.
        try {
            go.requestFocus()
        } catch (e: Throwable) {
        }
    }
}
