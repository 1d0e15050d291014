/*
 * Wraps MixedResultsRow in a horizontally scrolling LazyRow, so that a whole movie or series shelf
 * fits in one item of an outer lazy list. The list, the callback and classId pass straight through
 * to the row content, which reads them.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class MixedResultsRowItem(
    private val list: MixedList,
    private val onItem: Function1<*, Unit>,
    private val classId: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
            LazyRow(
                Modifier.focusBleed(12.dp),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                content = MixedResultsRow(list, onItem, classId),
            )
    }
}
