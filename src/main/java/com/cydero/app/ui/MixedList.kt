package com.cydero.app.ui

/** Canais, filmes e séries agrupados numa só lista. */
data class MixedList(
    val channels: List<Channel> = emptyList(),
    val movies: List<VodMovie> = emptyList(),
    val series: List<SeriesItem> = emptyList(),
) {
    /**
     * True only when all three lists are empty, as with the default constructor.
     */
    val isEmpty: Boolean get() = channels.isEmpty() && movies.isEmpty() && series.isEmpty()
}
