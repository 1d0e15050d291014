/*
 * Renders one entry of an untyped list inside a lazy row or grid. classId chooses how to cast both
 * the entry and the shared callback. Movies and series become PosterCards, and label/set pairs
 * become focusable rows. Grid variants fill the cell width, while row variants use a fixed 132.dp
 * poster width.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

// Item content for grids (classId 0 and 4+) and rows (classId 1-3).
internal class ScopedGridItemContent(
    private val items: List<Any?>,
    private val onItem: Function1<*, Unit>,
    private val classId: Int,
) {
    /**
     * Casting onItem to a function type checks only that it is a Function1, so the caller must
     * pair each classId with a callback of the matching type. The item casts, such as items[index]
     * as Movie, are checked and throw when the entry has another type.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: Any, index: Int) {
        when (classId) {
            0 -> {
                val movie = items[index] as Movie
                val name = movie.name
                // Keying remember on both onItem and movie keeps the same MovieClick across
                // recompositions and rebuilds it only when either one changes.
                val onClick = remember(onItem, movie) { MovieClick(onItem as (Movie) -> Unit, movie) }
                val modifier = Modifier.fillMaxWidth(1f)
                PosterCard(name, movie.poster, onClick, modifier)
            }
            1 -> {
                // classId 1 expects pairs of a label and a set. The set goes to the callback and the
                // label to the row content.
                val pair = items[index] as Pair<*, *>
                val first = pair.first as String
                val second = pair.second as Set<*>
                // widthIn(max = 760.dp) comes before fillMaxWidth, so the row is capped at 760.dp
                // on wide layouts and still fills narrower cells.
                FocusRow(
                    false,
                    { (onItem as (Set<*>) -> Unit)(second) },
                    Modifier.widthIn(max = 760.dp).fillMaxWidth(1f),
                ) { HiddenCategoryRowContent(first) }
            }
            2 -> {
                val movie = items[index] as Movie
                val name = movie.name
                val onClick = remember(onItem, movie) { MovieClick(onItem as (Movie) -> Unit, movie) }
                // A fixed width is used because LazyRow items get unbounded width, so fillMaxWidth
                // would not size them.
                val modifier = Modifier.width(132.dp)
                PosterCard(name, movie.poster, onClick, modifier)
            }
            3 -> {
                val series = items[index] as Series
                val name = series.name
                val onClick = remember(onItem, series) { SeriesClick(onItem as (Series) -> Unit, series) }
                val modifier = Modifier.width(132.dp)
                PosterCard(name, series.poster, onClick, modifier)
            }
            else -> {
                // Every classId from 4 upward lands here, so these ids render series cards that
                // fill the grid cell.
                val series = items[index] as Series
                val name = series.name
                val onClick = remember(onItem, series) { SeriesClick(onItem as (Series) -> Unit, series) }
                val modifier = Modifier.fillMaxWidth(1f)
                PosterCard(name, series.poster, onClick, modifier)
            }
        }
    }
}
