package com.cydero.app.ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.List
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material.icons.rounded.Forward10
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Replay10
import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material.icons.rounded.SkipPrevious
import androidx.compose.material.icons.rounded.Subtitles
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.cydero.app.PlayItem
import com.cydero.app.PlayerActivity

/** The player screen: the video, the status line, the bars and the drawers over it. */
@Suppress("UNCHECKED_CAST")
@Composable
fun PlayerScreen(ui: PlayerUi, actions: PlayerActions, player: ExoPlayer) {
    val now = remember { mutableLongStateOf(System.currentTimeMillis()) }
    LaunchedEffect(Unit) { ClockUpdater(now)() }
    Box(Modifier.fillMaxSize().background(Color.Black).pointerInput(Unit, OverlayTapDetector(actions))) {
        AndroidView(
            factory = SharedLambda.PLAYER_VIEW_FACTORY as (Context) -> PlayerView,
            modifier = Modifier.fillMaxSize(),
            onRelease = SharedLambda.PLAYER_VIEW_RELEASE as (PlayerView) -> Unit,
            update = { AttachPlayer(it, player) },
        )
        AnimatedVisibility(ui.overlay, enter = fadeIn(), exit = fadeOut()) { PlayerBars(ui, actions, now) }
        val status = ui.status
        if (status != null) {
            Text(
                status, color = Color.White, fontSize = 18.sp, textAlign = TextAlign.Center,
                modifier = Modifier.align(Alignment.Center).clip(RoundedCornerShape(12.dp))
                    .background(Color(0xB3000000)).padding(horizontal = 22.dp, vertical = 14.dp),
            )
        }
        if (ui.listOpen) ChannelDrawer(ui, actions, Modifier.align(Alignment.CenterStart))
        if (ui.tracksOpen) TracksDrawer(ui, actions, Modifier.align(Alignment.CenterEnd))
        if (ui.nextPrompt && !ui.listOpen && !ui.tracksOpen) NextEpisodeCard(ui, actions, Modifier.align(Alignment.BottomEnd))
    }
}

/** Player overlay bars, pinned to the top and bottom edges. */
@Composable
internal fun AnimatedVisibilityScope.PlayerBars(
    ui: PlayerUi,
    actions: PlayerActions,
    now: MutableLongState,
) {
    // The Box fills the screen so the align modifiers can pin each bar to its edge.
    Box(Modifier.fillMaxSize()) {
        // Reading longValue here recomposes this scope on every clock update, and both bars
        // receive the same value.
        TopBar(ui, actions, now.longValue, Modifier.align(Alignment.TopCenter))
        BottomBar(ui, actions, now.longValue, Modifier.align(Alignment.BottomCenter))
    }
}

/** Back, the title with the clock and (live) the guide, and the favourite toggle for live items. */
@Composable
fun TopBar(ui: PlayerUi, actions: PlayerActions, now: Long, modifier: Modifier) {
    Row(
        modifier.fillMaxWidth()
            .background(Brush.verticalGradient(listOf(Color(0xCC000000), Color.Transparent)))
            .padding(horizontal = 32.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        TvButton("", { (actions as PlayerActivity).finish() }, icon = Icons.AutoMirrored.Rounded.ArrowBack)
        TitleAndClock(ui.item?.title.orEmpty(), now, content = { if (ui.live) EpgBlock(ui, now) }, modifier = Modifier.weight(1f))
        if (ui.live) {
            TvButton(
                "", { (actions as PlayerActivity).toggleFavorite() }, selected = ui.favorite,
                icon = if (ui.favorite) Icons.Rounded.Favorite else Icons.Rounded.FavoriteBorder,
            )
        }
    }
}

/** The title over [content] (the guide), with the clock at the end. */
@Composable
fun TitleAndClock(title: String, now: Long, content: @Composable () -> Unit, modifier: Modifier) {
    Row(modifier, verticalAlignment = Alignment.Top) {
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            content()
        }
        Text(Guide.time(now), color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(start = 16.dp))
    }
}

/** Now and next of a live channel, from ui.epg. */
@Composable
fun EpgBlock(ui: PlayerUi, now: Long) {
    if (!ui.epgLoaded) {
        Text("\u2026", color = Muted, fontSize = 14.sp)
        return
    }
    val shown = ui.epg.filter { it.endMs > now }.take(2)
    if (shown.isEmpty()) {
        Text("Sem guia", color = Muted, fontSize = 14.sp)
        return
    }
    shown.forEachIndexed { i, e ->
        val current = i == 0 && e.startMs <= now
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(Guide.time(e.startMs) + " – " + Guide.time(e.endMs), color = if (current) Accent else Muted, fontSize = 14.sp, modifier = Modifier.width(120.dp))
            Text(e.title, color = if (current) Color.White else Muted, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        if (current && e.endMs > e.startMs) {
            ProgressBar((now - e.startMs).toFloat() / (e.endMs - e.startMs), Modifier.width(320.dp), 3.dp)
        }
    }
}

/** The seek bar (not live), the transport buttons, the channel list and the tracks. */
@Composable
fun BottomBar(ui: PlayerUi, actions: PlayerActions, now: Long, modifier: Modifier) {
    val main = remember { FocusRequester() }
    LaunchedEffect(ui.overlay, ui.listOpen, ui.focusTick) { BottomBarFocusEffect(ui, main)(this) }
    val live = ui.live
    val zapping = live && ui.queue.size > 1
    Column(
        modifier.fillMaxWidth()
            .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xCC000000))))
            .padding(horizontal = 32.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Not live, the seek bar takes the focus: Left/Right scrub, OK plays or pauses.
        if (!live) SeekBar(ui, actions, Modifier.fillMaxWidth().focusRequester(main))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            if (zapping) TvButton("", { actions.zap(-1) }, icon = Icons.Rounded.SkipPrevious)
            if (!live) TvButton("", SeekBarAction(actions, 1), icon = Icons.Rounded.Replay10)
            TvButton(
                "", { actions.playPause() }, if (live) Modifier.focusRequester(main) else Modifier,
                icon = if (ui.playing) Icons.Rounded.Pause else Icons.Rounded.PlayArrow,
            )
            if (!live) TvButton("", SeekBarAction(actions, 2), icon = Icons.Rounded.Forward10)
            if (zapping) TvButton("", { actions.zap(1) }, icon = Icons.Rounded.SkipNext)
            if (zapping) TvButton("Canais", { actions.toggleList() }, icon = Icons.AutoMirrored.Rounded.List)
            TvButton("Áudio e legenda", { actions.toggleTracks() }, icon = Icons.Rounded.Subtitles)
            if (!live && ui.index < ui.queue.size - 1) TvButton("Próximo", { actions.nextEpisode() }, icon = Icons.Rounded.SkipNext)
            Spacer(Modifier.weight(1f))
            if (ui.quality.isNotEmpty()) Text(ui.quality, color = Muted, fontSize = 14.sp)
        }
    }
}

/** Position, the bar (tap or drag to seek; Left/Right scrub when focused) and the duration. */
@Composable
fun SeekBar(ui: PlayerUi, actions: PlayerActions, modifier: Modifier) {
    val dur = ui.durationMs
    val widthPx = remember { mutableIntStateOf(0) }
    val focused = remember { mutableStateOf(false) }
    val pos = ui.scrubMs ?: ui.positionMs
    val frac = if (dur > 0) (pos.toFloat() / dur).coerceIn(0f, 1f) else 0f
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(formatMs(pos), color = Color.White, fontSize = 15.sp)
        BoxWithConstraints(
            Modifier.weight(1f).height(24.dp)
                .onSizeChanged { widthPx.intValue = it.width }
                .onFocusChanged { focused.value = it.isFocused }
                .onKeyEvent { PlayerInputHandler(actions, 0)(it) as Boolean }
                .focusable()
                .pointerInput(dur, SeekBarTapDetector(actions, dur, widthPx))
                .pointerInput(dur, SeekBarDragDetector(actions, dur, widthPx, ui)),
            contentAlignment = Alignment.CenterStart,
        ) {
            Box(Modifier.fillMaxWidth().height(4.dp).background(Color(0x55FFFFFF)))
            Box(Modifier.fillMaxWidth(frac).height(4.dp).background(Accent))
            SeekBarThumbContent(frac, focused)(this)
        }
        Text(formatMs(dur), color = Muted, fontSize = 15.sp)
    }
}

/** The position on a seek bar [widthPx] wide that x points at, for a duration of [dur]. */
fun seekBarMsAt(dur: Long, widthPx: MutableIntState, x: Float): Long {
    val w = widthPx.intValue
    if (w <= 0) return 0L
    return ((x / w).coerceIn(0f, 1f) * dur).toLong()
}

/** "1:02:03" or "2:03". */
fun formatMs(ms: Long): String {
    val s = ms.coerceAtLeast(0L) / 1000
    val h = s / 3600
    val m = s % 3600 / 60
    val sec = s % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, sec) else "%d:%02d".format(m, sec)
}

/** The queue, to jump to another channel; the current one takes the focus. */
@Composable
fun ChannelDrawer(ui: PlayerUi, actions: PlayerActions, modifier: Modifier) {
    val current = remember { FocusRequester() }
    val state = rememberLazyListState(initialFirstVisibleItemIndex = (ui.index - 3).coerceAtLeast(0))
    LaunchedEffect(Unit) { ChannelDrawerFocusEffect(current)(this) }
    LazyColumn(
        modifier.fillMaxHeight().width(440.dp).background(Color(0xF00C0D10)).padding(horizontal = 12.dp),
        state = state,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        channelDrawerItems(ui.queue, ui, actions, current)
    }
}

// Lista de canais da gaveta do player; o canal atual recebe o FocusRequester.
internal fun LazyListScope.channelDrawerItems(
    channels: List<PlayItem>,
    ui: PlayerUi,
    actions: PlayerActions,
    currentReq: FocusRequester,
) {
    // Only the row whose index equals ui.index gets currentReq attached, so the requester is on at
    // most one row and only while that row is composed. An index outside the list attaches it to
    // no row.
    itemsIndexed(channels) { index, item ->
        FocusRow(
            selected = index == ui.index,
            onClick = ChannelDrawerItemAction(actions as PlayerActivity, index),
            modifier = Modifier
                .fillMaxWidth()
                .then(if (index == ui.index) Modifier.focusRequester(currentReq) else Modifier),
        ) {
            DrawerChannelRow(item)
        }
    }
}

/** A channel drawer row: the number, then the title. */
@Composable
fun DrawerChannelRow(item: PlayItem) {
    Row(Modifier.padding(horizontal = 14.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        val number = item.number
        // A null number renders as empty text. The fixed 48-wide cell keeps titles
        // aligned whether or not a number is present.
        Text(if (number == null) "" else number.toString(), Modifier.width(48.dp), color = Muted, fontSize = 14.sp)
        Text(item.title, color = Color.White, fontSize = 16.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}

/** Audio and subtitle choices. */
@Composable
fun TracksDrawer(ui: PlayerUi, actions: PlayerActions, modifier: Modifier) {
    val first = remember { FocusRequester() }
    LaunchedEffect(Unit) { TracksDrawerFocusEffect(first)(this) }
    val textOff = ui.textTracks.none { it.selected }
    val nothingToPick = ui.audioTracks.size <= 1 && ui.textTracks.isEmpty()
    Box(modifier.fillMaxHeight().width(440.dp).background(Color(0xF00C0D10)).padding(16.dp)) {
        TracksDrawerContent(nothingToPick, ui, actions, first, textOff)
    }
}

/** The tracks drawer's header: its title and the close button. */
@Composable
fun TracksDrawerHeader(actions: PlayerActions, first: FocusRequester, nothingToPick: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A row weight must be greater than zero, otherwise IllegalArgumentException
        // is thrown. Here the weight is 1.0.
        // Weight 1.0 with fill takes all width left after the button, which pushes the
        // button to the row's end.
        Text("Áudio e legenda", Modifier.weight(1f), color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        // The focus requester is attached only when there is nothing to pick. Otherwise the
        // button gets the plain Modifier.
        TvButton("", actions::toggleTracks, if (nothingToPick) Modifier.focusRequester(first) else Modifier, icon = Icons.Rounded.Close)
    }
}

/** Said when the video offers no choice of tracks. */
@Composable
fun NothingToPickItem(ui: PlayerUi) {
    // An empty track list is taken to mean tracks are still loading. Otherwise the
    // message names only the first audio track.
    val message =
        if (ui.audioTracks.isEmpty()) "Carregando as faixas do vídeo…" else "Este vídeo tem só uma faixa de áudio (" + ui.audioTracks.first().label + ") e nenhuma legenda."
    Text(message, Modifier.padding(top = 10.dp), color = Muted, fontSize = 16.sp, lineHeight = 22.sp)
}

/** A track's name in the tracks drawer; the chosen one stands out. */
@Composable
fun TrackText(text: String, selected: Boolean) {
    Text(
        text, Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
        color = if (selected) Accent else Color.White, fontSize = 16.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        maxLines = 1, overflow = TextOverflow.Ellipsis,
    )
}

/** Near the end of an episode: the next one, to play now or dismiss. */
@Composable
fun NextEpisodeCard(ui: PlayerUi, actions: PlayerActions, modifier: Modifier) {
    val go = remember { FocusRequester() }
    LaunchedEffect(Unit) { NextEpisodeFocusEffect(go)(this) }
    val next = ui.queue.getOrNull(ui.index + 1) ?: return
    Column(
        modifier.padding(32.dp).width(380.dp).clip(RoundedCornerShape(14.dp))
            .background(Color(0xE6111216)).padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text("A seguir", color = Accent, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        Text(next.title, color = Color.White, fontSize = 18.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            TvButton("Assistir", { actions.nextEpisode() }, Modifier.focusRequester(go), icon = Icons.Rounded.SkipNext)
            TvButton("Fechar", { (actions as PlayerActivity).dismissNext() })
        }
    }
}
