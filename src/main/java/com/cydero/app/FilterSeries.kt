/*
 * Hands the series categories and series to Parental.apply, matching each by categoryId, with
 * kidsNow and the hidden set.
 */
package com.cydero.app

import com.cydero.app.xtream.Category
import com.cydero.app.xtream.Series

internal fun MainActivity.filterSeries(allCats: List<Category>, allItems: List<Series>, hidden: Set<String>): Pair<List<Category>, List<Series>> {
    // Same as filterMovies, for series.
    return Parental.apply(allCats, allItems, { it.categoryId }, kidsNow, hidden)
}
