package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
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
    FirstFocusEffect(field)
    val title: @Composable () -> Unit = {
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            TvButton("Voltar", onBack)
            Text(if (scopeLabel != null) "Buscar $scopeLabel" else "Buscar", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        }
    }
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
    FirstFocusEffect(back)
    Box(Modifier.fillMaxSize().appBackground()) {
        ScopedGrid(
            favs,
            "Nenhum favorito ainda.",
            onOpenChannel,
            onOpenMovie,
            onOpenSeries,
            title = {
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    TvButton("Voltar", onBack, Modifier.focusRequester(back))
                    Text("Favoritos", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                }
            },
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
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The header always comes first, before the empty message or any section.
        header()
        // The empty message is added alongside the header and the trailing item, not in place
        // of them.
        if (list.isEmpty) messageItem(emptyText)
        val channels = list.channels
        if (channels.isNotEmpty()) {
            // The count is the full channel list size, even though only 60 are listed.
            item { SectionTitle("Canais", list.channels.size) }
            // Only the first 60 channels are listed.
            val shown = channels.take(60)
            channelGroupItems(shown, { groups, i -> onChannel(groups[i], i) }, onHideChannel)
        }
        if (list.movies.isNotEmpty()) {
            item { SectionTitle("Filmes", list.movies.size) }
            item {
                // The 12.dp here matches the spacing between row items below.
                LazyRow(Modifier.focusBleed(12.dp), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    items(list.movies, key = { "m" + it.streamId }) { movie ->
                        PosterCard(movie.name, movie.poster, remember(onMovie, movie) { MovieClick(onMovie, movie) }, Modifier.width(132.dp))
                    }
                }
            }
        }
        if (list.series.isNotEmpty()) {
            item { SectionTitle("Séries", list.series.size) }
            item {
                LazyRow(Modifier.focusBleed(12.dp), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    items(list.series, key = { "s" + it.seriesId }) { series ->
                        PosterCard(series.name, series.poster, remember(onSeries, series) { SeriesClick(onSeries, series) }, Modifier.width(132.dp))
                    }
                }
            }
        }
        // Always added last, even when every section is empty.
        item(content = bottomSpacerItem)
    }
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
    BoxWithConstraints {
        // Widths below 600.dp count as compact, and exactly 600.dp does not.
        val compact = maxWidth < 600.dp
        // Narrower cells when channels are shown, and on compact screens.
        val min = if (list.channels.isNotEmpty()) {
            if (compact) 88 else 112
        } else {
            // For example, with no channels at 900.dp, 852.dp remains after 24.dp padding on each
            // side, and (852 + 12) / (152) gives 5 columns.
            if (compact) 108 else 140
        }
        LazyVerticalGrid(
            GridCells.Adaptive(min.dp),
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            val full: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(maxLineSpan) }
            // The two header items always come first, even when there are no results.
            item(span = full) { title() }
            item(span = full) { input() }
            // The empty-results item appears only for an empty list, and is then followed by
            // no sections.
            if (list.isEmpty) messageItem(emptyText)
            // Sections appear in a fixed order: channels, movies, series. Any empty section is
            // left out along with its title.
            val channels = list.channels
            if (channels.isNotEmpty()) {
                item(span = full) { SectionTitle("Canais", list.channels.size) }
                // Keys carry an m, s or c prefix, so a movie, series and channel that share an id
                // still get distinct keys.
                itemsIndexed(channels, key = { _, g -> "c" + g.main.streamId }) { index, group ->
                    ChannelCard(group, onClick = { onChannel(group, index) }, onLongClick = { onHideChannel(group) })
                }
            }
            val movies = list.movies
            if (movies.isNotEmpty()) {
                item(span = full) { SectionTitle("Filmes", list.movies.size) }
                itemsIndexed(movies, key = { _, m -> "m" + m.streamId }) { _, movie ->
                    PosterCard(movie.name, movie.poster, remember(onMovie, movie) { MovieClick(onMovie, movie) }, Modifier.fillMaxWidth(1f))
                }
            }
            val series = list.series
            if (series.isNotEmpty()) {
                item(span = full) { SectionTitle("Séries", list.series.size) }
                itemsIndexed(series, key = { _, s -> "s" + s.seriesId }) { _, s ->
                    PosterCard(s.name, s.poster, remember(onSeries, s) { SeriesClick(onSeries, s) }, Modifier.fillMaxWidth(1f))
                }
            }
        }
    }
}
