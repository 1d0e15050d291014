/*
 * Lists the categories of one home tab as toggle rows. Each row shows whether its category is
 * hidden and flips that state when clicked.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cydero.app.xtream.Category

// Categorias que podem ser ocultadas/mostradas na aba escolhida.
internal fun LazyListScope.hiddenCategoryItems(
    selection: Pair<HomeTab?, *>?,
    categories: List<Category>,
    listVersion: MutableState<*>,
    isHidden: (HomeTab, String) -> Boolean,
    onToggle: (HomeTab, Category) -> Unit,
) {
    // Sem aba escolhida, usa a de TV ao vivo.
    val tab = selection?.first ?: HomeTab.LIVE
    // Keys join listVersion's value with the id, so any change to listVersion gives every row a
    // new key and rebuilds the whole list.
    items(categories, key = { "${listVersion.value}:${it.id}" }) { category ->
        val hidden = isHidden(tab, category.id)
        FocusRow(
            selected = false,
            onClick = remember(onToggle, tab, category) { { onToggle(tab, category) } },
            modifier = Modifier.widthIn(max = 760.dp).fillMaxWidth(),
        ) {
            categoryRow(category, hidden)
        }
    }
}
