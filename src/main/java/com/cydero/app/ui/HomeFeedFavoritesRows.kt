/*
 * Renders one favorites row: channel cards first, then movie posters, then series posters, ending
 * with a see-all card that calls onFavorites. Clicking a card hands its item to the matching
 * callback, and focusing it writes that item into heroState. All cards share one column counter
 * passed to firstCardFocus.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

@Composable
internal fun HomeFeedFavoritesRows(
    favorites: MixedList,
    onFavorites: () -> Unit,
    posterW: Dp,
    onChannel: (ChannelGroup, List<ChannelGroup>) -> Unit,
    heroState: MutableState<HeroItem?>,
    firstRow: Int,
    firstCard: FocusRequester,
    onMovie: (Movie) -> Unit,
    onSeries: (Series) -> Unit,
) {
    // Column position in the row, shared by channels, movies and series.
    var column = 0
    // The column keeps counting across all three loops, so with two channels and one movie, the
    // movie gets column 2 and the first series column 3.
    favorites.channels.forEachIndexed { index, group ->
        ChannelCard(
            group,
            { onChannel(favorites.channels[index], favorites.channels) },
            ChannelHeroSelect(group, heroState),
            firstCardFocus(firstRow, firstCard, 1, column),
            posterW,
        )
        column++
    }
    for (movie in favorites.movies) {
        val modifier = Modifier.width(posterW).then(firstCardFocus(firstRow, firstCard, 1, column))
        column++
        val onClick = remember(onMovie, movie) { MovieClick(onMovie, movie) }
        val onFocused = remember(movie) { MovieHeroSelect(movie, heroState) }
        PosterCard(movie.name, movie.poster, onClick, modifier, onFocus = onFocused)
    }
    for (series in favorites.series) {
        val modifier = Modifier.width(posterW).then(firstCardFocus(firstRow, firstCard, 1, column))
        column++
        val onClick = remember(onSeries, series) { SeriesClick(onSeries, series) }
        val onFocused = remember(series) { SeriesHeroSelect(series, heroState) }
        PosterCard(series.name, series.poster, onClick, modifier, onFocus = onFocused)
    }
    // With only channels in the row, SeeAll gets the extra 1.0f argument, as in the channel rows;
    // otherwise its default applies.
    if (favorites.movies.isEmpty() && favorites.series.isEmpty()) {
        SeeAll(onFavorites, posterW, 1.0f)
    } else {
        SeeAll(onFavorites, posterW)
    }
}
