/*
 * Bundles channel groups, movies and series into one value, each list defaulting to empty.
 */
package com.cydero.app.ui

import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

/** Canais, filmes e séries agrupados numa só lista. */
data class MixedList(
    val channels: List<ChannelGroup> = emptyList(),
    val movies: List<Movie> = emptyList(),
    val series: List<Series> = emptyList(),
) {
    /**
     * True only when all three lists are empty.
     */
    val isEmpty: Boolean get() = channels.isEmpty() && movies.isEmpty() && series.isEmpty()
}
