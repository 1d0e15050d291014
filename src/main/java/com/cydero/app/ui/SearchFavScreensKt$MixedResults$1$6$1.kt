package com.cydero.app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.cydero.app.ChannelQualityGroupRank

/**
 * Lays out movie posters for classId 0 and series posters for any other id, using
 * ScopedGridItemContent ids 2 and 3. Keys and content types come from ChannelQualityGroupRank.
 */
internal class MixedResultsRow(
    private val list: MixedList,
    private val onMovie: Function1<*, Unit>,
    private val classId: Int,
) : Function1<LazyListScope, Unit> {
    override fun invoke(content: LazyListScope) {
        when (classId) {
            0 -> {
                val movies = list.movies
                content.items(
                    movies.size,
                    ChannelQualityGroupRank(24, movies),
                    ChannelQualityGroupRank(25, movies),
                    ComposableLambdaImpl(-632812321, ScopedGridItemContent(movies, onMovie, 2), true),
                )
            }
            else -> {
                // Here the onMovie field holds the series callback, because MixedResultsContent
                // passes onSeries with classId 1.
                val series = list.series
                content.items(
                    series.size,
                    ChannelQualityGroupRank(26, series),
                    ChannelQualityGroupRank(27, series),
                    ComposableLambdaImpl(-632812321, ScopedGridItemContent(series, onMovie, 3), true),
                )
            }
        }
    }
}
