package com.cydero.app

private fun MainActivity.filterSeries(allCats: List<Any>, allItems: List<Any>, hidden: Set<Any>): Any {
    // Same as filterMovies, except it passes the series parental hash.
    return Parental.apply(allCats, allItems, parentalSeriesHash, kidsNow, hidden)
}
