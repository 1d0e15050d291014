package com.cydero.app.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Moves focus to the back button when the screen appears; focus failures are ignored.
internal class FavoritesScreenFocusEffect(
    private val back: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // requestFocus throws while the requester is unattached, and focus then simply stays where
        // it was.
        try {
            back.requestFocus()
        } catch (e: Throwable) {
        }
    }
}
