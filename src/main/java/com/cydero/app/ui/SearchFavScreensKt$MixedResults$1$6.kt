package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composer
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
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The 12.dp here matches the spacing between row items below.
            val modifier = focusBleed(Modifier, 12.dp)
            val rack = Arrangement.spacedBy(12.dp)
            LazyRow(
                modifier,
                null,
                PaddingValues(horizontal = 16.dp, vertical = 6.dp),
                false,
                rack,
                null,
                null,
                false,
                MixedResultsRow(list, onMovie, classId),
                composer,
                24576,
            )
        }
    }
}
