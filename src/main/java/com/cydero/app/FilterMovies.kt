package com.cydero.app

private fun MainActivity.filterMovies(allCats: List<Any>, allItems: List<Any>, hidden: Set<Any>): Any {
    // Same as filterSeries, except it passes the movie parental hash.
    return Parental.apply(allCats, allItems, parentalMovieHash, kidsNow, hidden)
}
