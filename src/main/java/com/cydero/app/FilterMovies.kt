/*
 * Hands the movie categories and movies to Parental.apply, matching movies by categoryId, with
 * kidsNow and the hidden set.
 */
package com.cydero.app

import com.cydero.app.xtream.Category
import com.cydero.app.xtream.Movie

internal fun MainActivity.filterMovies(allCats: List<Category>, allItems: List<Movie>, hidden: Set<String>): Pair<List<Category>, List<Movie>> {
    // Same as filterSeries, for movies.
    return Parental.apply(allCats, allItems, { it.categoryId }, kidsNow, hidden)
}
