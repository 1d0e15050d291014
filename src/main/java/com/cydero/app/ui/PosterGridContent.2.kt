package com.cydero.app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PosterGrid(
    items: List<Any?>, state: LazyGridState, requester: FocusRequester?,
    restoreKey: String?, onRestored: () -> Unit,
    keyOf: (Any?) -> Any, titleOf: (Any?) -> String?,
    imageOf: (Any?) -> String?, progressOf: (Any?) -> Float?,
    onClick: (Any?) -> Unit,
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Narrow screens get smaller poster cells.
        val cardW = if (maxWidth < 600.dp) 108.dp else 140.dp
        LazyVerticalGrid(
            state = state,
            columns = GridCells.Adaptive(cardW),
            modifier = Modifier.fillMaxSize().focusBleed(6.dp),
            contentPadding = PaddingValues(start = 6.dp, end = 6.dp, top = 10.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            itemsIndexed(
                items,
                key = { _, item -> keyOf(item) },
            ) { index, item ->
                val isFirst = index == 0
                // Only the first cell carries the requester, so focusing it from outside always
                // lands at the start of the grid.
                val restoredBase = if (isFirst && requester != null) Modifier.focusRequester(requester) else Modifier
                // keyOf returns Any, so only an item whose key is an equal String can match
                // restoreKey; a non-String key never triggers restoration.
                val shouldRestore = restoreKey != null && keyOf(item) == restoreKey
                PosterCard(
                    title = titleOf(item),
                    posterUrl = imageOf(item),
                    onClick = { onClick(item) },
                    modifier = restoredBase.restoreFocus(shouldRestore, onRestored),
                    progress = progressOf(item),
                )
            }
        }
    }
}

/**
 * Two-pane category browser: on narrow screens a horizontal category row sits
 * above [content]; otherwise a fixed-width vertical category list sits to the
 * left of it.
 *
 * The content pane is a focus group whose focus properties point to [requester].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CategoryBrowser(
    items: List<Any?>, listState: LazyListState, requester: FocusRequester,
    restoreKey: String?, onRestored: () -> Unit,
    keyOf: (Any?) -> Any, titleOf: (Any?) -> String?,
    chipModifier: Modifier, selectedKey: String?,
    content: @Composable () -> Unit,
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Same 600dp breakpoint as PosterGrid, so the grid and browser switch layouts together.
        if (maxWidth < 600.dp) {
            // Narrow layout: category row on top, content below filling the rest.
            Column(verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                LazyRow(
                    modifier = Modifier.focusBleed(12.dp),
                    contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) { categoryBrowserRow(items, restoreKey, keyOf, titleOf, onRestored) }
                Box(modifier = Modifier.weight(1f)) {
                    content()
                }
            }
            // Ends the narrow branch so the wide side-by-side layout below is not composed as
            // well.
            return@BoxWithConstraints
        }
        Row(horizontalArrangement = Arrangement.spacedBy(18.dp),
            verticalAlignment = Alignment.Top) {
            LazyColumn(
                modifier = Modifier.width(290.dp).fillMaxHeight(),
                state = listState,
                contentPadding = PaddingValues(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                categoryBrowserColumn(
                    items, restoreKey, keyOf, titleOf, onRestored,
                    chipModifier, selectedKey, requester,
                )
            }
            // The lambda is remembered so the focus-properties modifier stays equal across
            // recompositions. Pressing left anywhere inside the content pane moves focus to
            // requester.
            val paneFocus = remember<FocusProperties.() -> Unit> { { left = requester } }
            Box(modifier = Modifier.weight(1f).focusProperties(paneFocus).focusGroup(),
                contentAlignment = Alignment.TopStart) {
                content()
            }
        }
    }
}
