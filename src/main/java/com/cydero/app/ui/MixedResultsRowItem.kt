package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Puts a MixedResultsRow inside a LazyRow so movies or series scroll sideways within the vertical
 * results list. classId passes straight through.
 */
internal class MixedResultsRowItem(
    private val list: MixedList,
    private val onMovie: Function1<*, Unit>,
    private val classId: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
            // The 12.dp here matches the spacing between row items below.
            val modifier = Modifier.focusBleed(12.dp)
            val rack = Arrangement.spacedBy(12.dp)
            LazyRow(
                modifier,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp),
                horizontalArrangement = rack,
                content = MixedResultsRow(list, onMovie, classId),
            )
    }
}
