package com.cydero.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.cydero.app.CatEntry

/** Item da lista virtualizada de categorias. */
internal class CategoryItemContent(private val items: List<CatEntry>, private val selected: String, private val selectedReq: FocusRequester, private val enterKey: Modifier, private val onSelect: (CatEntry) -> Unit, private val onHide: ((CatEntry) -> Unit)?) {
    @Composable
    operator fun invoke(scope: LazyItemScope, idx: Int) {
        // idx comes from the lazy list, which sets count to items.size, so it is always in range.
        val entry = items[idx]
        val isSel = entry.id == selected

        // Both click and focus select the entry, so moving focus over a row selects it without a
        // press. Only the selected row gets selectedReq. If no id matches, the requester is
        // attached to no row.
        FocusRow(
            selected = isSel,
            onClick = remember(onSelect, entry) { { onSelect(entry) } },
            modifier = Modifier
                .fillMaxWidth()
                .then(if (entry.id == selected) Modifier.focusRequester(selectedReq) else Modifier)
                .then(enterKey),
            onFocus = remember(onSelect, entry) { { onSelect(entry) } },
            // A entrada "todos" nunca pode ser ocultada.
            onHide = if (onHide == null || entry.id == "\u0000todos") null else {
                { onHide(entry) }
            }
        ) {
            FocusRowContent(entry, selected)
        }
    }
}
