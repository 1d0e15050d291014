package com.cydero.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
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
            onLongClick = if (onHide == null || entry.id == "\u0000todos") null else hideOf(onHide, entry),
        ) {
            CategoryChip(entry)
        }
    }
}

/** Rótulo de uma categoria: nome e quantidade, numa linha. */
@Composable
internal fun RowScope.CategoryChip(entry: CatEntry) {
    // Shows the entry name followed by its count, for example "Sports (12)".
    Text(entry.name + " (" + entry.count + ")", color = Color.White, fontSize = 15.sp, maxLines = 1)
}

/** Chip de busca no início da fileira de categorias. */
@Composable
internal fun SearchChip(onClick: () -> Unit) {
    FocusRow(false, onClick, content = searchButtonContent)
}

/** Linha de busca no topo da lista de categorias; direita entra na lista, como nas categorias. */
@Composable
internal fun CategorySearchRow(onClick: () -> Unit, enterKey: Modifier, label: String) {
    FocusRow(false, onClick, Modifier.fillMaxWidth().then(enterKey)) { SearchRowContent(label) }
}
