package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import coil.util.GuideHeader
import coil.util.LiveHero
import coil.util.TopBar
import com.cydero.app.ChannelGroup
import com.cydero.app.QualityPref
import com.cydero.app.Tab
import com.cydero.app.xtream.AccountInfo
import kotlinx.coroutines.launch

// =====|TELA INICIAL| =====
/** Largura da coluna de nomes dos canais no guia. */

@Composable
fun HomeScreen(
    tab: HomeTab,
    onSelectTab: (HomeTab) -> Unit,
    info: AccountInfo?,
    live: Tab,
    qualityPref: QualityPref,
    movies: Tab,
    series: Tab,
    categoryOf: (HomeTab) -> String,
    onCategorySelected: (HomeTab, String) -> Unit,
    movieGrid: LazyGridState,
    seriesGrid: LazyGridState,
    contentVersion: Int,
    onFocusPoster: (ChannelGroup) -> Unit,
    onOpenChannel: (ChannelGroup, String) -> Unit,
    onOpenMovie: (ChannelGroup) -> Unit,
    onOpenSeries: (ChannelGroup) -> Unit,
    onSettingsClick: () -> Unit,
    onRefreshList: () -> Unit,
    onAccount: () -> Unit,
    onLeaveTab: () -> Unit,
    onOpenSearch: (HomeTab) -> Unit,
    onMoveCategory: (HomeTab, String, String) -> Unit,
    onPlayChannel: (ChannelGroup) -> Unit,
    guideMode: Boolean,
    onToggleGuide: () -> Unit,
    surface: @Composable () -> Unit,
    restoreKey: String?,
    onRestored: () -> Unit,
    onTabSwitched: () -> Unit,
    pipHeroWillBeShown: Boolean,
    previewPlayer: ExoPlayer?,
    miniPlaying: String?,
    activeId: Int,
    onPreviewChannel: (ChannelGroup?) -> Unit,
    closePreviewWhenLeavingHome: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .appBackground()
            .padding(horizontal = 20.dp, vertical = 16.dp),
    ) {
        // ---- Barra topo ------------------------------------------------------
        val topDest = when (tab) {
            HomeTab.LIVE -> TopDest.LIVE
            HomeTab.MOVIES -> TopDest.MOVIES
            HomeTab.SERIES -> TopDest.SERIES
        }
        TopBar(
            topDest,
            { dest ->
                onLeaveTab()
                // Any destination other than MOVIES or SERIES falls back to LIVE. onLeaveTab runs
                // before the switch and onTabSwitched after it.
                onSelectTab(
                    when (dest) {
                        TopDest.MOVIES -> HomeTab.MOVIES
                        TopDest.SERIES -> HomeTab.SERIES
                        else -> HomeTab.LIVE
                    }
                )
                onTabSwitched()
            },
            onAccount,
            onRefreshList,
            onSettingsClick,
        ) {
            // The guide button exists only on the live tab.
            if (tab == HomeTab.LIVE) GuideButton(onClick = onToggleGuide, active = guideMode)
        }

        // ---- Resumo da conta + catálogo ----------------------------------------
        val current = when (tab) {
            HomeTab.LIVE -> live
            HomeTab.MOVIES -> movies
            HomeTab.SERIES -> series
        }
        val tabC = current.catalog
        // The total comes from the entry under this key, or 0 when the catalog has no such entry.
        val total = tabC.byId["\u0000todos"]?.size ?: 0
        val noun = when (tab) {
            HomeTab.LIVE -> "canais"
            HomeTab.MOVIES -> "filmes"
            HomeTab.SERIES -> "séries"
        }
        // Texto de status único: contagem (ou "carregando…"), vencimento,
        // telas e, no Ao vivo, a qualidade escolhida.
        val loading = current.loading
        val summary = buildString {
            append(if (loading) "carregando $noun…" else "$total $noun")
            // Account parts are appended only when info is present. maxConnections is skipped
            // separately when null.
            if (info != null) append(" · ${info.expiresText()}")
            info?.maxConnections?.let { append(" · até $it tela(s)") }
            // The quality shows only on the live tab, and only when it differs from ALL.
            if (tab == HomeTab.LIVE && qualityPref != QualityPref.ALL) {
                append(" · qualidade: ${qualityPref.label}")
            }
        }
        Text(
            summary,
            fontSize = 14.sp,
            color = Muted,
            modifier = Modifier.padding(top = 8.dp),
        )
        // Erro do catálogo ATIVO: aparece só quando a aba atual falhou.
        current.error?.let {
            Text(
                it,
                fontSize = 16.sp,
                color = Danger,
                modifier = Modifier.padding(top = 6.dp),
            )
        }
        // Sem chave de restauração ao trocar de aba, a busca recebe o foco.
        val noRestore = remember(tab) { restoreKey == null }
        // Set by the focus callbacks of both the list and the grids, and kept across tab changes.
        var visiblePreview by remember { mutableStateOf<ChannelGroup?>(null) }
        val listState = rememberLazyListState()
        // The same requester is handed to whichever list or grid is active, so it always points at
        // item 0 of the visible tab.
        val firstItem = remember { FocusRequester() } // pré-foco: chip 1 enquanto carrega
        val scope = rememberCoroutineScope()
        if (tab == HomeTab.LIVE && !guideMode) {
            val firstChannel = live.catalog.items(categoryOf(HomeTab.LIVE)).firstOrNull()
            // The last focused item wins. With none, the first channel of the selected live
            // category is used.
            val previewChannel = visiblePreview ?: firstChannel
            // Restarts when the previewed stream, the PiP flag or activeId changes. No preview is
            // requested while the PiP hero is about to be shown, and a null channel is passed on
            // when the category is empty.
            LaunchedEffect(previewChannel?.main?.streamId, pipHeroWillBeShown, activeId) {
                if (!pipHeroWillBeShown) onPreviewChannel(previewChannel)
            }
            // Disposed when this branch leaves composition, which happens on a tab change, on
            // turning on guide mode or on leaving the screen. The preview is closed each time.
            DisposableEffect(Unit) {
                onDispose { closePreviewWhenLeavingHome() }
            }
            LiveHero(
                previewChannel,
                pipHeroWillBeShown,
                previewPlayer,
                miniPlaying,
                surface,
                Modifier.padding(top = 10.dp),
            )
        }

        // Chave de restauração sem o prefixo, quando ela pertence a ele.
        fun restoreOf(key: String?, prefix: String): String? =
            key?.takeIf { it.startsWith(prefix) }?.removePrefix(prefix)

        // Conteúdo OCUPA o resto da tela, rolável.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 10.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The placeholder is shown only before the first data arrives. A reload over an
            // already loaded catalog keeps the lists on screen.
            if (loading && !current.loaded) {
                // Só com catálogo ainda sem dados: loading no lugar das listas.
                Text(
                    text = "Carregando $noun do servidor…",
                    fontSize = 18.sp,
                    color = Muted,
                )
            } else {
                val category = categoryOf(tab)
                if (tab == HomeTab.LIVE) {
                    // Nova categoria no Ao vivo: lista volta ao topo.
                    LaunchedEffect(category) {
                        listState.scrollToItem(0)
                    }
                }
                val entries = tabC.entries
                val searchPlaceholder = when (tab) {
                    HomeTab.LIVE -> "Buscar canal"
                    HomeTab.MOVIES -> "Buscar filme"
                    HomeTab.SERIES -> "Buscar série"
                }
                CategoryBrowser(
                    entries,
                    category,
                    { selected -> onCategorySelected(tab, selected) },
                    {
                        // Scroll to the top first, since only item 0 carries firstItem and it must
                        // be composed before requestFocus can reach it.
                        scope.launch {
                            when (tab) {
                                HomeTab.LIVE -> listState.scrollToItem(0)
                                HomeTab.MOVIES -> movieGrid.scrollToItem(0)
                                HomeTab.SERIES -> seriesGrid.scrollToItem(0)
                            }
                            firstItem.requestFocus()
                        }
                    },
                    if (noRestore) tab else null,
                    searchPlaceholder,
                    { onOpenSearch(tab) },
                    { (from, to): Pair<String, String> -> onMoveCategory(tab, from, to) },
                ) {
                    // A new contentVersion discards all state remembered inside and rebuilds the
                    // lists. The scroll states are hoisted above this block, so they survive.
                    key(contentVersion) {
                        when (tab) {
                            HomeTab.LIVE -> ChannelList(
                                live.catalog.items(category),
                                onOpenChannel,
                                category,
                                onRestored,
                                guideMode,
                                surface,
                                listState,
                                firstItem,
                                onPlayChannel,
                                { visiblePreview = it },
                            )
                            HomeTab.MOVIES -> PosterGrid(
                                movies.catalog.items(category),
                                movieGrid,
                                onFocusPoster,
                                onOpenMovie,
                                onPlayChannel,
                                { visiblePreview = it },
                                { onOpenChannel(it, category) },
                                restoreOf(restoreKey, category),
                                onRestored,
                                firstItem,
                            )
                            HomeTab.SERIES -> PosterGrid(
                                series.catalog.items(category),
                                seriesGrid,
                                onFocusPoster,
                                onOpenSeries,
                                onPlayChannel,
                                { visiblePreview = it },
                                { onOpenChannel(it, category) },
                                restoreOf(restoreKey, category),
                                onRestored,
                                firstItem,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ChannelList(
    list: List<ChannelGroup>,
    onOpen: (ChannelGroup, String) -> Unit,
    category: String,
    onRestored: () -> Unit,
    guideMode: Boolean,
    surface: @Composable () -> Unit,
    listState: LazyListState,
    firstItem: FocusRequester,
    onPlay: (ChannelGroup) -> Unit,
    onFocused: (ChannelGroup) -> Unit,
) {
    // An empty list returns early, so the guide header and the scroll effect below never run for
    // it.
    if (list.isEmpty()) {
        Text("Nenhum canal aqui.", color = Muted, fontSize = 16.sp)
        return
    }
    // Início da grade do guia, arredondado para a meia hora.
    val slotStart = remember(guideMode) {
        val now = System.currentTimeMillis()
        // Rounds down to the start of the current half hour (1_800_000 ms is 30 min), so 10:47:13
        // becomes 10:30:00. It is recomputed only when guideMode changes, not as time passes.
        now - now % 1_800_000L
    }
    LaunchedEffect(category) {
        if (list.isNotEmpty()) listState.scrollToItem(0)
    }
    Column(Modifier.fillMaxSize()) {
        if (guideMode) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp),
            ) {
                // This spacer has the same width as the channel-name column, so the header's time
                // slots line up with the rows' program cells.
                Spacer(Modifier.width(GUIDE_NAME_W))
                GuideHeader(slotStart, Modifier.weight(1f))
            }
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            items(list.size) { index ->
                val group = list[index]
                ChannelRow(
                    group = group,
                    focusRequester = if (index == 0) firstItem else null,
                    onClick = { onOpen(group, category) },
                    onRestored = onRestored,
                    onFocused = { onFocused(group) },
                    onPlay = { onPlay(group) },
                    guideMode = guideMode,
                    slotStart = slotStart,
                    surface = surface,
                )
            }
        }
    }
}

@Composable
private fun PosterGrid(
    list: List<ChannelGroup>,
    state: LazyGridState,
    onFocused: (ChannelGroup) -> Unit,
    onOpen: (ChannelGroup) -> Unit,
    onPlay: (ChannelGroup) -> Unit,
    onSelect: (ChannelGroup) -> Unit,
    onLongPress: (ChannelGroup) -> Unit,
    restoreId: String?,
    onRestored: () -> Unit,
    firstItem: FocusRequester,
) {
    if (list.isEmpty()) {
        Text("Nada aqui.", color = Muted, fontSize = 16.sp)
        return
    }
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // Whole 160.dp columns that fit, at least 1: 1000.dp gives 6 columns, and 120.dp would
        // give 0, raised to 1.
        val columns = (maxWidth / 160.dp).toInt().coerceAtLeast(1)
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            state = state,
        ) {
            items(list.size) { index ->
                val item = list[index]
                PosterCard(
                    item = item,
                    focusRequester = if (index == 0) firstItem else null,
                    onFocused = { onFocused(item) },
                    onClick = { onOpen(item) },
                    onPlay = { onPlay(item) },
                    onSelect = { onSelect(item) },
                )
            }
        }
        // Restarts whenever restoreId changes. It scrolls to the item whose streamId matches, and
        // onRestored runs whether or not a match was found.
        LaunchedEffect(restoreId) {
            val index = list.indexOfFirst { it.main?.streamId == restoreId }
            if (index >= 0) state.scrollToItem(index)
            onRestored()
        }
        LaunchedEffect(list) {
            list.firstOrNull()?.let(onLongPress)
        }
    }
}
