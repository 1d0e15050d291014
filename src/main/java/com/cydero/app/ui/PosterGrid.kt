/*
 * Lays out posters in an adaptive lazy grid, reading each cell's key, title, image and progress
 * through the caller's untyped accessor lambdas and casting the results. An optional requester on
 * the first cell gives focus an entry point, and restoreKey marks the cell whose restoreFocus
 * reports back through onRestored.
 */
package com.cydero.app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PosterGrid(
    items: List<Any?>, state: LazyGridState,
    keyOf: (Any?) -> Any?, titleOf: (Any?) -> Any?,
    imageOf: (Any?) -> Any?, progressOf: (Any?) -> Any?,
    onClick: (Any?) -> Unit,
    restoreKey: String?, onRestored: () -> Unit, requester: FocusRequester?,
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Narrow screens get smaller poster cells.
        val cardW = if (maxWidth < 600.dp) 108.dp else 140.dp
        // Adaptive columns fit as many cells of at least cardW as the width allows: at 800dp,
        // 788dp remain after the 6dp side paddings, and with 10dp gaps five 140dp columns fit
        // (740dp) while six would need 890dp.
        LazyVerticalGrid(
            state = state,
            columns = GridCells.Adaptive(cardW),
            modifier = Modifier.fillMaxSize().focusBleed(6.dp),
            contentPadding = PaddingValues(start = 6.dp, end = 6.dp, top = 10.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The key lambda applies !! to keyOf, so a null key throws, and keys must also be
            // unique across items, since the lazy grid throws on duplicate keys.
            itemsIndexed(
                items,
                key = { _, item -> keyOf(item)!! },
            ) { index, item ->
                val isFirst = index == 0
                // Only the first cell carries the requester, so focusing it from outside always
                // lands at the start of the grid.
                val restoredBase = if (isFirst && requester != null) Modifier.focusRequester(requester) else Modifier
                // keyOf returns Any?, so only an item whose key is an equal String can match
                // restoreKey; a non-String key never triggers restoration.
                val shouldRestore = restoreKey != null && keyOf(item) == restoreKey
                // The casts require titleOf and imageOf to return a String or null and progressOf
                // to return a Float or null, otherwise a ClassCastException is thrown; a null
                // title shows as empty text.
                PosterCard(
                    title = (titleOf(item) as String?).orEmpty(),
                    imageUrl = imageOf(item) as String?,
                    onClick = { onClick(item) },
                    modifier = restoredBase.restoreFocus(shouldRestore, onRestored),
                    progress = progressOf(item) as Float?,
                )
            }
        }
    }
}
