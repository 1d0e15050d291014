package com.cydero.app.ui

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.delay

/** Moves focus to the first card of the feed once it can take it. */
internal class FocusFirstCard(private val firstCard: FocusRequester) {

    suspend operator fun invoke() {
        // The card may not be attached yet: try up to 20 times, 100 ms apart.
        repeat(20) {
            // A throw counts as a miss; after 20 misses, about 2 s, focus stays put.
            if (runCatching { firstCard.requestFocus() }.isSuccess) return
            delay(100L)
        }
    }
}
