/*
 * Rebuilds the live tab, then reruns any non-blank search.
 */
package com.cydero.app

internal suspend fun MainActivity.reloadAfterHideChannels() {
    rebuildLive()
    if (searchQuery.isNotBlank()) runSearch(searchQuery)
}
