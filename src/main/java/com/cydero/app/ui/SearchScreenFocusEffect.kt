package com.cydero.app.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Moves focus to the search field when the screen appears; focus failures are ignored.
internal class SearchScreenFocusEffect(
    private val field: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the field is not attached yet, the thrown error is dropped and no retry follows.
        try {
            field.requestFocus()
        } catch (e: Throwable) {
        }
    }
}
