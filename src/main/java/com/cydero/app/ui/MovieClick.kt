/*
 * Binds one movie to a callback, so a click calls onMovie with it.
 */
package com.cydero.app.ui

import com.cydero.app.xtream.Movie

internal class MovieClick(
    private val onMovie: (Movie) -> Unit,
    private val movie: Movie,
) : () -> Unit {
    override fun invoke() {
        onMovie(movie)
    }
}
