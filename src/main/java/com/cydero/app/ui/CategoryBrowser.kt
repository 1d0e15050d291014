/*
 * Shows categories as a horizontal row of focusable chips, optionally led by a search chip, and
 * keeps focus on the selected one. The selected id becomes an index. Whenever that index changes,
 * an effect scrolls the row to it and requests focus through one FocusRequester attached to the
 * selected chip. Clicking a chip or just moving focus onto it reports its id through onSelect, and
 * a long press can hide it.
 */
package com.cydero.app.ui

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.cydero.app.CatEntry
import kotlinx.coroutines.launch

@Composable
fun CategoryBrowser(
    entries: List<CatEntry>,
    selected: String?,
    onSelect: (String) -> Unit,
    onHide: ((String) -> Unit)? = null,
    onSearch: (() -> Unit)? = null,
) {
    val catState = rememberLazyListState()
    // A null or unknown selection makes indexOfFirst return -1, which is raised to 0 so scrolling
    // always targets a valid position.
    val selectedIndex = entries.indexOfFirst { it.id == selected }.coerceAtLeast(0)
    val selectedReq = remember { FocusRequester() }
    val scope = rememberCoroutineScope()

    // Rola até a categoria selecionada e devolve o foco a ela.
    fun focusSelected() {
        scope.launch {
            // The search chip, when shown, sits before the first category.
            catState.scrollToItem(selectedIndex + if (onSearch != null) 1 else 0)
            // requestFocus throws when the requester is not attached yet, so the failure is
            // swallowed instead of ending the coroutine with an exception.
            runCatching { selectedReq.requestFocus() }
        }
    }

    // A entrada "Todos" nunca pode ser ocultada.
    fun hideOf(entry: CatEntry): (() -> Unit)? =
        if (onHide != null && entry.id != "\u0000todos") {
            { onHide(entry.id) }
        } else {
            null
        }

    // Keyed on the index, so this reruns only when the selection moves, and the scroll runs in the
    // remembered scope rather than the effect's own.
    LaunchedEffect(selectedIndex) {
        focusSelected()
    }

    LazyRow(
        state = catState,
    ) {
        if (onSearch != null) {
            item("__search") {
                SearchChip(onClick = onSearch)
            }
        }
        items(entries, key = { it.id }) { entry ->
            FocusRow(
                selected = entry.id == selected,
                modifier = if (entry.id == selected) Modifier.focusRequester(selectedReq) else Modifier,
                onClick = remember(onSelect, entry) { { onSelect(entry.id) } },
                onFocus = remember(onSelect, entry) { { onSelect(entry.id) } },
                onLongClick = hideOf(entry),
            ) {
                CategoryChip(entry)
            }
        }
    }
}
