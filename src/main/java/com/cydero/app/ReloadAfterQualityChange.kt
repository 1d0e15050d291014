/*
 * Rebuilds only the live tab when quality changes.
 */
package com.cydero.app

internal suspend fun MainActivity.reloadAfterQualityChange() {
    rebuildLive()
}
