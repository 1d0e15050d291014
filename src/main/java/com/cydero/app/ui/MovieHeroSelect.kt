package com.cydero.app.ui

import androidx.compose.runtime.MutableState
import com.cydero.app.xtream.Movie

// Shows the focused movie in the hero area.
internal class MovieHeroSelect(
    private val movie: Movie,
    private val heroState: MutableState<HeroItem?>,
) : () -> Unit {
    override fun invoke() {
        // Only the movie is set here; the other two hero fields stay null.
        heroState.value = HeroItem.MovieItem(movie, null, null)
    }
}
