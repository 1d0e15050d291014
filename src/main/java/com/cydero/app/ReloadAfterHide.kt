/*
 * Redraws one home tab after something is hidden, then reruns any non-blank search.
 */
package com.cydero.app

import com.cydero.app.ui.HomeTab

internal suspend fun MainActivity.reloadAfterHide(tab: HomeTab) {
    when (tab) {
        HomeTab.LIVE -> rebuildLive()
        // Does nothing when moviesRaw is null.
        HomeTab.MOVIES -> moviesRaw?.let { showMovies(it.first, it.second) }
        HomeTab.SERIES -> seriesRaw?.let { showSeries(it.first, it.second) }
    }
    if (searchQuery.isNotBlank()) runSearch(searchQuery)
}
