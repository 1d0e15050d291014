package com.cydero.app.ui

import androidx.compose.runtime.ProduceStateScope

import com.cydero.app.xtream.Movie

import kotlinx.coroutines.delay

/** Produces the hero's wide backdrop; movie backdrops are looked up after a short delay. */
internal class HeroBackdropWide(
    private val item: HeroItem,
    private val movieBackdrop: suspend (Movie) -> String?,
) {

    suspend operator fun invoke(scope: ProduceStateScope<String?>) {
        // Cleared first so the last item's backdrop never shows meanwhile.
        scope.value = null
        if (item !is HeroItem.MovieItem) {
            scope.value = if (item is HeroItem.SeriesItem) item.s.backdrop else null
            return
        }
        // A run cancelled during this wait never calls movieBackdrop.
        delay(500L)
        scope.value = movieBackdrop(item.m)
    }
}
