/*
 * Builds a full-size vertical grid with adaptive columns for mixed results. The cell width is
 * chosen from the current layout, and the items come from CategoryBrowserBlock, which gets the
 * same list, slots and callbacks that this class receives.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

/**
 * Picks the grid's minimum cell width from the available width and from whether channels are
 * present. The list content is then handed to CategoryBrowserBlock.
 */
internal class ScopedGridBox(
    private val list: MixedList,
    private val title: @Composable () -> Unit,
    private val input: @Composable () -> Unit,
    private val emptyText: String,
    private val onHideChannel: (ChannelGroup) -> Unit,
    private val onChannel: (ChannelGroup, Int) -> Unit,
    private val onMovie: (Movie) -> Unit,
    private val onSeries: (Series) -> Unit,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // A width under 600.dp counts as compact. The width is measured from the
        // BoxWithConstraints that the caller opens.
        val compact = scope.maxWidth < 600.dp
        // Narrower cells when channels are shown, and on compact screens.
        val min = if (list.channels.isNotEmpty()) {
            // GridCells.Adaptive fits as many columns as the minimum allows and then stretches
            // them. Example: a 560.dp box loses 48.dp to the 24.dp side padding, which leaves
            // 512.dp. With channels the minimum is 88, so (512+12)/(88+12) gives 5 columns.
            if (compact) 88 else 112
        } else {
            // Example without channels: the minimum is 108, so (512+12)/(108+12) drops the same
            // 512.dp to 4 wider columns.
            if (compact) 108 else 140
        }
        LazyVerticalGrid(
            GridCells.Adaptive(min.dp),
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            content = CategoryBrowserBlock(list, title, input, emptyText, onHideChannel, onChannel, onMovie, onSeries),
        )
    }
}
