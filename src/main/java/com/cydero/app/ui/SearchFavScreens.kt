package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

/** Título de uma seção de resultados com a contagem. */
@Composable
fun SectionTitle(title: String, count: Int) {
    Text("$title ($count)", color = Accent, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 10.dp, bottom = 2.dp))
}

/**
 * Busca: campo com foco inicial e os resultados. Com escopo (uma aba), em grade; sem escopo, em
 * lista com linhas de canais e fileiras de filmes e séries. Segurar OK num canal favorita.
 */
@Composable
fun SearchScreen(
    query: String,
    onQuery: (String) -> Unit,
    results: MixedList,
    searching: Boolean,
    onBack: () -> Unit,
    onPlayChannel: (ChannelGroup, Int) -> Unit,
    onPlayMovie: (Movie) -> Unit,
    onOpenSeries: (Series) -> Unit,
    onToggleFav: (ChannelGroup) -> Unit,
    scopeLabel: String?,
    hint: String,
) {
    val field = remember { FocusRequester() }
    LaunchedEffect(Unit) { SearchScreenFocusEffect(field)(this) }
    val title: @Composable () -> Unit = { ScreenHeader(if (scopeLabel != null) "Buscar $scopeLabel" else "Buscar", onBack) }
    val input: @Composable () -> Unit = {
        TvTextField(query, onQuery, hint, Modifier.fillMaxWidth().focusRequester(field), imeAction = ImeAction.Search)
    }
    val emptyText = when {
        query.trim().length < 2 -> "Digite pelo menos 2 letras."
        searching -> "Buscando…"
        else -> "Nada encontrado para \"${query.trim()}\"."
    }
    Box(Modifier.fillMaxSize().appBackground()) {
        if (scopeLabel != null) {
            ScopedGrid(results, emptyText, onPlayChannel, onPlayMovie, onOpenSeries, title, input, onToggleFav)
        } else {
            MixedResults(results, emptyText, onPlayChannel, onPlayMovie, onOpenSeries, onToggleFav) {
                item { title() }
                item { input() }
            }
        }
    }
}

/** Favoritos do perfil e da conta atuais: canais, filmes e séries em grade. */
@Composable
fun FavoritesScreen(
    favs: MixedList,
    onBack: () -> Unit,
    onOpenChannel: (ChannelGroup, Int) -> Unit,
    onOpenMovie: (Movie) -> Unit,
    onOpenSeries: (Series) -> Unit,
) {
    val back = remember { FocusRequester() }
    LaunchedEffect(Unit) { FavoritesScreenFocusEffect(back)(this) }
    Box(Modifier.fillMaxSize().appBackground()) {
        ScopedGrid(
            favs,
            "Nenhum favorito ainda.",
            onOpenChannel,
            onOpenMovie,
            onOpenSeries,
            title = { ScreenHeader("Favoritos", onBack, Modifier.focusRequester(back)) },
            input = {},
            onHideChannel = {},
        )
    }
}

/** Resultados em lista: canais (até 60) em linhas, filmes e séries em fileiras. */
@Composable
fun MixedResults(
    list: MixedList,
    emptyText: String,
    onChannel: (ChannelGroup, Int) -> Unit,
    onMovie: (Movie) -> Unit,
    onSeries: (Series) -> Unit,
    onHideChannel: (ChannelGroup) -> Unit = {},
    header: LazyListScope.() -> Unit = {},
) {
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = MixedResultsContent(header, list, emptyText, onHideChannel, onChannel, onMovie, onSeries),
    )
}

/**
 * Resultados em grade (busca numa aba, favoritos): título e campo ocupam a linha toda, depois
 * canais, filmes e séries, cada seção com seu título.
 */
@Composable
fun ScopedGrid(
    list: MixedList,
    emptyText: String,
    onChannel: (ChannelGroup, Int) -> Unit,
    onMovie: (Movie) -> Unit,
    onSeries: (Series) -> Unit,
    title: @Composable () -> Unit,
    input: @Composable () -> Unit,
    onHideChannel: (ChannelGroup) -> Unit,
) {
    BoxWithConstraints { ScopedGridBox(list, title, input, emptyText, onHideChannel, onChannel, onMovie, onSeries)(this) }
}
