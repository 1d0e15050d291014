/*
 * Holds the arguments of CategoryBrowser so the call can be made later from a composable context;
 * invoke passes all nine stored values through unchanged and in the same order.
 */
package com.cydero.app.ui

import androidx.compose.runtime.Composable
import com.cydero.app.CatEntry

class CategoryBrowserCall(
    private val entries: List<CatEntry>,
    private val selected: String,
    private val onSelect: (CatEntry) -> Unit,
    private val onEnter: () -> Unit,
    private val startFocusKey: Any?,
    private val searchLabel: String,
    private val onSearch: (() -> Unit)?,
    private val onHide: ((CatEntry) -> Unit)?,
    private val content: @Composable () -> Unit) {
    @Composable
    operator fun invoke() =
        CategoryBrowser(entries, selected, onSelect, onEnter, startFocusKey, searchLabel, onSearch, onHide, content)
}
