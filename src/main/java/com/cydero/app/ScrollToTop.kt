/*
 * Jumps a grid to its first item and ignores any failure.
 */
package com.cydero.app

import androidx.compose.foundation.lazy.grid.LazyGridState

internal suspend fun scrollToTop(state: LazyGridState) {
    try {
        state.scrollToItem(0)
    } catch (_: Throwable) {
    }
}
