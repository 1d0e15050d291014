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
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import com.cydero.app.ChannelGroup
import com.cydero.app.Progress
import com.cydero.app.QualityPref
import com.cydero.app.Tab
import com.cydero.app.xtream.AccountInfo
import com.cydero.app.xtream.EpgEntry
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

// ===== TELA INICIAL =====

@Composable
fun HomeScreen(
    tab: HomeTab,
    onTab: (HomeTab) -> Unit,
    info: AccountInfo?,
    live: Tab<ChannelGroup>,
    quality: QualityPref,
    movies: Tab<Movie>,
    series: Tab<Series>,
    onOpenCategory: (HomeTab, String) -> Unit,
    onPlayChannel: (List<ChannelGroup>, Int) -> Unit,
    movieGrid: LazyGridState,
    seriesGrid: LazyGridState,
    progressTick: Int,
    onAskHideCategory: (HomeTab, String, String) -> Unit,
    onToggleFavorite: (ChannelGroup) -> Unit,
    onOpenMovie: (Movie) -> Unit,
    onOpenSeries: (Series) -> Unit,
    onOpenSearch: () -> Unit,
    onOpenFavorites: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenProfiles: () -> Unit,
    onAskHideChannel: (ChannelGroup) -> Unit,
    onLongPressChannel: (ChannelGroup) -> Unit,
    onFocusChannel: (ChannelGroup) -> Unit,
    liveGuide: Boolean,
    onToggleGuide: () -> Unit,
    onPreviewChannel: (ChannelGroup?) -> Unit,
    restoreFocusKey: String?,
    onFocusRestored: () -> Unit,
    onClosePreview: () -> Unit,
    previewOn: Boolean,
    player: ExoPlayer?,
    status: String?,
    previewKey: Int,
    onPreviewFocus: (ChannelGroup) -> Unit,
    onPreviewError: () -> Unit,
    // Categoria escolhida em cada aba, quando quem chama a guarda; sem ela, a tela guarda a sua.
    categoryOf: (HomeTab) -> String? = { null },
    epg: suspend (String) -> List<EpgEntry> = { emptyList() },
    onHome: (() -> Unit)? = null,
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
                when (dest) {
                    TopDest.HOME -> onHome?.invoke()
                    TopDest.FAVORITES -> onOpenFavorites()
                    // The three sections switch the tab.
                    TopDest.MOVIES -> onTab(HomeTab.MOVIES)
                    TopDest.SERIES -> onTab(HomeTab.SERIES)
                    TopDest.LIVE -> onTab(HomeTab.LIVE)
                    TopDest.SETTINGS -> onOpenSettings()
                }
            },
            onOpenSearch,
            onOpenSettings,
            null,
        ) {
            // The guide button exists only on the live tab.
            if (tab == HomeTab.LIVE) GuideButton(onClick = onToggleGuide, active = liveGuide)
            NavItem(Icons.Rounded.Person, "Perfis", false, onOpenProfiles)
        }

        // ---- Resumo da conta + catálogo ----------------------------------------
        val current = when (tab) {
            HomeTab.LIVE -> live
            HomeTab.MOVIES -> movies
            HomeTab.SERIES -> series
        }
        val catalog = current.catalog
        // The total comes from the entry under this key, or 0 when the catalog has no such entry.
        val total = catalog.byId["\u0000todos"]?.size ?: 0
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
            if (tab == HomeTab.LIVE && quality != QualityPref.ALL) {
                append(" · qualidade: ${quality.label}")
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
        // Sem chave de restauração ao trocar de aba, a categoria escolhida recebe o foco.
        val noRestore = remember(tab) { restoreFocusKey == null }
        // Set by the channel list's focus callback, and kept across tab changes.
        val visiblePreview = remember { mutableStateOf<ChannelGroup?>(null) }
        val listState = rememberLazyListState()
        // The same requester is handed to whichever list or grid is active, so it always points at
        // item 0 of the visible tab.
        val firstItem = remember { FocusRequester() } // pré-foco: chip 1 enquanto carrega
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        // Categoria escolhida aqui, quando quem chama não informa a sua.
        val picked = remember { mutableStateMapOf<HomeTab, String>() }
        fun categoryIn(t: HomeTab): String = categoryOf(t) ?: picked[t] ?: "\u0000todos"
        if (tab == HomeTab.LIVE && !liveGuide) {
            val firstChannel = live.catalog.items(categoryIn(HomeTab.LIVE)).firstOrNull()
            // The last focused item wins. With none, the first channel of the selected live
            // category is used.
            val previewChannel = visiblePreview.value ?: firstChannel
            // Restarts when the previewed stream, the preview setting or previewKey changes, and
            // previews the channel after a one-second pause.
            LaunchedEffect(previewChannel?.main?.streamId, previewOn, previewKey) {
                previewAfterPause(previewChannel, previewOn, onPreviewChannel)
            }
            // Disposed when this branch leaves composition, which happens on a tab change, on
            // turning on guide mode or on leaving the screen. The preview is closed each time.
            DisposableEffect(Unit) {
                DisposeOrRightKeyHandler(onClosePreview, 0)(this) as DisposableEffectResult
            }
            // Each new preview error is reported once.
            if (status != null) LaunchedEffect(status) { onPreviewError() }
            if (previewChannel != null) {
                LiveHero(
                    previewChannel,
                    previewOn,
                    player,
                    status,
                    epg,
                    Modifier.padding(top = 10.dp),
                )
                Row(Modifier.padding(top = 6.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    SmallAction("Favoritar", Icons.Rounded.Star, { onToggleFavorite(previewChannel) })
                    SmallAction("Ocultar canal", Icons.Rounded.VisibilityOff, { onAskHideChannel(previewChannel) })
                }
            }
        }

        // A newly focused channel is reported to the caller.
        LaunchedEffect(visiblePreview.value) {
            visiblePreview.value?.let {
                onFocusChannel(it)
                onPreviewFocus(it)
            }
        }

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
                val category = categoryIn(tab)
                if (tab == HomeTab.LIVE) {
                    // Nova categoria no Ao vivo: lista volta ao topo.
                    LaunchedEffect(category) {
                        scrollListToTop(listState)
                    }
                }
                val entries = catalog.entries
                val searchPlaceholder = when (tab) {
                    HomeTab.LIVE -> "Buscar canal"
                    HomeTab.MOVIES -> "Buscar filme"
                    HomeTab.SERIES -> "Buscar série"
                }
                CategoryBrowser(
                    entries,
                    category,
                    { selected ->
                        picked[tab] = selected.id
                        onOpenCategory(tab, selected.id)
                    },
                    // Scroll to the top first, since only item 0 carries firstItem and it must
                    // be composed before requestFocus can reach it.
                    EnterListAction(scope, tab, listState, movieGrid, seriesGrid, firstItem),
                    if (noRestore) tab else null,
                    searchPlaceholder,
                    onOpenSearch,
                    { e -> onAskHideCategory(tab, e.id, e.name) },
                ) {
                    TabContent(
                        tab, live, category, onPlayChannel, onFocusRestored, liveGuide, epg, listState, firstItem,
                        onLongPressChannel, progressTick, movies, movieGrid,
                        { Progress.get(context, "vod:" + (it as Movie).streamId)?.fraction },
                        { onOpenMovie(it as Movie) }, series, seriesGrid, { onOpenSeries(it as Series) },
                        restoreFocusKey, visiblePreview,
                    )()
                }
            }
        }
    }
}

// Chave de restauração sem o prefixo, quando ela pertence a ele.
internal fun restoreOf(key: String?, prefix: String): String? =
    key?.takeIf { it.startsWith(prefix) }?.removePrefix(prefix)

/** Botão "Guia"/"Lista" da barra do topo no Ao vivo. */
@Composable
private fun GuideButton(onClick: () -> Unit, active: Boolean) {
    // The label reads "Lista" while the guide is on and "Guia" while it is off. The selected
    // state is the guide flag itself.
    // The schedule icon is built once and cached
    NavItem(Icons.Rounded.Schedule, if (active) "Lista" else "Guia", active, onClick)
}

@Composable
internal fun ChannelList(
    list: List<ChannelGroup>,
    onPlay: (List<ChannelGroup>, Int) -> Unit,
    restoreKey: String?,
    onRestored: () -> Unit,
    guideMode: Boolean,
    epg: suspend (String) -> List<EpgEntry>,
    listState: LazyListState,
    firstItem: FocusRequester,
    onLongPress: (ChannelGroup) -> Unit,
    setFocused: (ChannelGroup) -> Unit,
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
    // Back from the player: the list scrolls to the channel that was playing, if it is off-screen.
    LaunchedEffect(restoreKey) {
        restoreScroll(restoreKey, listState, list)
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
            ChannelListContent(list, firstItem, restoreKey, onRestored, onPlay, setFocused, onLongPress, guideMode, slotStart, epg)(this)
        }
    }
}
