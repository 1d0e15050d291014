package com.cydero.app.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Item adapters for a lazy grid: with [classId] 0 it maps an item to its key,
 * otherwise it maps a span scope to the item's [GridItemSpan].
 */
internal class PosterGridItemAdapter(
    val classId: Int,
    val keyOf: (Any) -> Any?,
) : (Any, Any) -> Any? {
    override fun invoke(a: Any, b: Any): Any? {
        return when (classId) {
            // For classId 0 the first argument is ignored.
            0 -> keyOf(b)
            else -> {
                // Any other classId requires a to be a LazyGridItemSpanScope and keyOf to return a
                // GridItemSpan, or a cast throws.
                val scope = a as LazyGridItemSpanScope
                keyOf(scope) as GridItemSpan
            }
        }
    }

}
