/*
 * Waits 300 ms, collects items from the catalogs in scope, ranks them on the Default dispatcher
 * and stores searchResults.
 */
package com.cydero.app

import com.cydero.app.ui.HomeTab
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.searchTabs(query: String) {
    delay(300)
    val scope = searchScope
    // A null searchScope searches all three tabs, and any other scope leaves the other lists
    // empty.
    val live = if (scope == null || scope == HomeTab.LIVE) this.live.catalog.items("\u0000todos") else emptyList()
    val movies = if (scope == null || scope == HomeTab.MOVIES) this.movies.catalog.items("\u0000todos") else emptyList()
    val series = if (scope == null || scope == HomeTab.SERIES) this.series.catalog.items("\u0000todos") else emptyList()
    searchResults = withContext(Dispatchers.Default) { runSearchResults(query, live, movies, series) }
    // Clears searching only after results are stored.
    searching = false
}
