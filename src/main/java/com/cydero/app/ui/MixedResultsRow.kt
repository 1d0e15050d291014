package com.cydero.app.ui

import androidx.compose.foundation.lazy.LazyListScope

/**
 * Lays out movie posters for classId 0 and series posters for any other id, using
 * ScopedGridItemContent ids 2 and 3. Keys and content types come from ScopedGridItemKey.
 */
internal class MixedResultsRow(
    private val list: MixedList,
    private val onItem: Function1<*, Unit>,
    private val classId: Int,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        when (classId) {
            0 -> {
                val movies = list.movies
                scope.items(
                    movies.size,
                    { ScopedGridItemKey(0, movies)(it)!! },
                    ScopedGridItemKey(1, movies),
                ) { ScopedGridItemContent(movies, onItem, 2)(this, it) }
            }
            else -> {
                // Here the onItem field holds the series callback, because MixedResultsContent
                // passes onSeries with classId 1.
                val series = list.series
                scope.items(
                    series.size,
                    { ScopedGridItemKey(2, series)(it)!! },
                    ScopedGridItemKey(3, series),
                ) { ScopedGridItemContent(series, onItem, 3)(this, it) }
            }
        }
    }
}
