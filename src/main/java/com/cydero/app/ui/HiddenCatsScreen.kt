package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import com.cydero.app.xtream.Category

/**
 * Categorias e canais ocultos deste perfil: OK num item volta a mostrá-lo; "Mostrar todas" mostra
 * todas as categorias.
 */
@Composable
fun HiddenCatsScreen(
    hiddenSets: List<Pair<HomeTab, List<Category>>>,
    onUnhideAll: () -> Unit,
    onUnhide: (HomeTab, String) -> Unit,
    onBack: () -> Unit,
    hiddenChannelRows: List<Pair<String, Set<String>>>,
    onUnhideChannels: (Set<String>) -> Unit,
) {
    val first = remember { FocusRequester() }
    FirstFocusEffect(first)
    LazyColumn(
        Modifier.fillMaxSize().appBackground(),
        contentPadding = PaddingValues(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item { ScreenHeader("Categorias e canais ocultos", onBack, Modifier.focusRequester(first)) }
        if (hiddenSets.all { it.second.isEmpty() } && hiddenChannelRows.isEmpty()) messageItem("Nada oculto neste perfil.")
        if (hiddenSets.any { it.second.isNotEmpty() }) item { TvButton("Mostrar todas as categorias", onUnhideAll) }
        for ((tab, cats) in hiddenSets) {
            if (cats.isEmpty()) continue
            item(key = "t:" + tab.name) { Kicker(tab.label) }
            items(cats, key = { tab.name + ":" + it.id }) { cat ->
                FocusRow(false, { onUnhide(tab, cat.id) }, Modifier.widthIn(max = 760.dp).fillMaxWidth()) { HiddenCategoryRowContent(cat.name) }
            }
        }
        hiddenChannelItems(hiddenChannelRows, onUnhideChannels)
    }
}

/**
 * Canais ocultos: cada linha junta as versões do mesmo canal.
 *
 * When rows is not empty, adds a "Canais" header and then one row per hidden channel group to
 * the enclosing lazy list, all rows sharing one content type so they can be reused.
 */
private fun LazyListScope.hiddenChannelItems(rows: List<Pair<String, Set<String>>>, onShow: (Set<String>) -> Unit) {
    if (rows.isNotEmpty()) item(key = "channels") { Kicker("Canais") }
    items(
        count = rows.size,
        contentType = { "channel" },
    ) { i -> ScopedGridItemContent(rows, onShow, 1)(this, i) }
}
