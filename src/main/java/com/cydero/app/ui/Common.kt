package com.cydero.app.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import com.cydero.app.CatEntry
import io.nayuki.qrcodegen.QrCode
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import androidx.compose.foundation.focusGroup
import androidx.compose.ui.focus.focusProperties

val Bg = Color(0xFF0C0D10)
val BgTop = Color(0xFF111216)
val BgBottom = Color(0xFF08090B)
val Glass = Color(0x14FFFFFF)
val GlassBorder = Color(0x22FFFFFF)
val PanelHi = Color(0x26FFFFFF)
val Accent = Color(0xFFFFC72C)
val Accent2 = Color(0xFFE0A100)
val AccentSoft = Color(0x33FFC72C)
val Muted = Color(0xFFA7ABB3)
val Danger = Color(0xFFFF6B6B)
val Good = Color(0xFF45D19A)

/** Folga em volta de um item focado, usada pra trazê-lo inteiro pra área visível. */
val FOCUS_MARGIN: Dp = 16.dp

/** Tag de áudio/legenda no nome ("[Dublado]", "(leg)", "Dual Áudio"...). */
val LANG_TAG = Regex("(?i)[\\[(]?\\s*\\b(dublado|dual\\s*[aá]udio|dub|legendado|leg)\\b\\s*[\\])]?")

val SPACES = Regex("\\s{2,}")

/**
 * Scroll horizontal com folga de [bleed] dos dois lados: o item focado pode crescer pra fora
 * sem ser cortado pela borda da linha.
 */
fun Modifier.roomyHScroll(state: ScrollState, bleed: Dp = 12.dp): Modifier =
    focusBleed(bleed).horizontalScroll(state).padding(horizontal = bleed)

fun Modifier.appBackground(): Modifier =
    this
        .background(Brush.verticalGradient(listOf(BgTop, BgBottom)))
        .background(Brush.radialGradient(listOf(Color(0x22FFC72C), Color.Transparent), center = Offset(0f, 0f), radius = 1400f))

/**
 * Limpeza LEVE do título: tira a tag de áudio/legenda (guardada à parte como badge), o lixo à
 * esquerda e os separadores soltos no fim. Parênteses e colchetes de abertura são preservados.
 */
fun cleanTitle(raw: String): CleanTitle {
    // Some a tag de áudio/legenda do NOME e a guarda (vira badge, não título).
    var tag: String? = null
    var text = raw
    // Every tag match becomes a single space. Only the first match decides the badge: words
    // starting with "leg" give "Legendado", and everything else (dub, dublado, dual áudio) gives
    // "Dublado".
    LANG_TAG.find(raw)?.let { first ->
        val sb = StringBuilder(raw.length)
        var last = 0
        // The optional brackets are part of the pattern, so "[Dublado]" or "( leg )" is removed
        // whole. The word boundaries keep words such as "Legend" from matching.
        LANG_TAG.findAll(raw).forEach { m ->
            sb.append(raw, last, m.range.first).append(' ')
            val w = m.groupValues[1].lowercase()
            if (tag == null) tag = if (w.startsWith("leg")) "Legendado" else "Dublado"
            last = m.range.last + 1
        }
        sb.append(raw, last, raw.length)
        text = sb.toString()
    }
    // Tira lixo à ESQUERDA: começa no primeiro caractere alfanumérico ou de abertura ( [ " '.
    var i = 0
    // If no letter, digit or opener is found, t stays empty and the fallback below applies.
    var t = ""
    while (i < text.length) {
        val c = text[i]
        if (c.isLetterOrDigit() || c == '(' || c == '[' || c == '"' || c == '\'') {
            t = text.substring(i); break
        }
        i++
    }
    // Remove "()" e "[]" que sobram vazios depois que a tag é tirada.
    t = t.replace("()", " ").replace("[]", " ")
    // For example, "»» Matrix (Dublado) -" becomes "Matrix   -" here, then "Matrix -", then
    // "Matrix".
    t = SPACES.replace(t, " ").trim().trimEnd('-', '|', '–', ':', '/', ' ', '.')
    // Fallback for a name that was only a tag or symbols. The result is empty only when raw itself
    // is blank.
    if (t.isEmpty()) t = raw.trim()
    return CleanTitle(t, tag)
}

/**
 * Reserva uma margem em volta do conteúdo pra um item focado poder crescer pra fora sem ser
 * cortado: o conteúdo é medido mais largo/alto e posicionado deslocado pra fora.
 */
fun Modifier.focusBleed(horizontal: Dp, vertical: Dp = 0.dp): Modifier =
    // Measures the child up to 2×h wider and 2×v taller, reports the original size, and places the
    // child shifted by -h/-v. For example, with h = 24 px and a 1000 px maximum, the child gets up
    // to 1048 px but the parent still sees 1000 px, and 24 px spills out on each side.
    layout(FocusBleedMeasure(horizontal, vertical))

/** Iniciais do nome: 2 letras de uma palavra só, ou a inicial das 2 primeiras palavras ("Hyper Plasma"→"HP"); "TV" se não houver nenhuma. */
fun initialsOf(name: String): String {
    // The split leaves an empty first element when the name starts with a separator, so empties
    // are dropped. For example, "24 Horas" gives "2H" and "Globo" gives "GL".
    val p = name.split(Pattern.compile("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }
    return when {
        p.isEmpty() -> "TV"
        p.size == 1 -> p[0].take(2).uppercase()
        else -> (p[0].take(1) + p[1].take(1)).uppercase()
    }
}

/**
 * Lista de categorias à esquerda e conteúdo à direita. Quando [focusKey] muda, rola até a
 * categoria [selected] e põe o foco nela.
 *
 * Em tela estreita (abaixo de 600dp), uma fileira de chips fica acima do conteúdo. Focar uma
 * categoria a escolhe, segurar OK a oculta ([onHide]; "Todos" nunca), direita entra na lista
 * ([onEnter]) e, da lista, esquerda volta à categoria escolhida.
 */
@Composable
fun CategoryBrowser(
    entries: List<CatEntry>,
    selected: String,
    onSelect: (CatEntry) -> Unit,
    onEnter: () -> Unit,
    focusKey: Any?,
    searchLabel: String,
    onSearch: (() -> Unit)?,
    onHide: ((CatEntry) -> Unit)?,
    content: @Composable () -> Unit,
) {
    val listState = rememberLazyListState()
    val requester = remember { FocusRequester() }
    // This is -1 when selected is not among the entries, and it then falls back to the first
    // category.
    val index = entries.indexOfFirst { it.id == selected }
    // Posição na lista: o item de cabeçalho (quando existe) vem antes das categorias.
    val target = (if (index < 0) 0 else index) + (if (onSearch != null) 1 else 0)
    if (focusKey != null) {
        // Runs again only when focusKey changes; a null key never moves the list or focus.
        LaunchedEffect(focusKey) { focusSelected(listState, target, requester) }
    }
    // D-pad right on a category enters the list; the key is consumed.
    val enterKey = Modifier.onPreviewKeyEvent { e -> DisposeOrRightKeyHandler(onEnter, 3)(e) as Boolean }
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // Same 600dp breakpoint as PosterGrid, so the grid and browser switch layouts together.
        if (maxWidth < 600.dp) {
            // Narrow layout: category row on top, content below filling the rest.
            Column {
                val byId = { id: String -> entries.firstOrNull { it.id == id } }
                CategoryBrowser(entries, selected, { id: String -> byId(id)?.let(onSelect) }, onHide?.let { h -> { id: String -> byId(id)?.let(h) } }, onSearch)
                Box(Modifier.weight(1f)) { content() }
            }
            // Ends the narrow branch so the wide side-by-side layout below is not composed as
            // well.
            return@BoxWithConstraints
        }
        Row(Modifier.fillMaxSize()) {
            LazyColumn(
                state = listState,
                modifier = Modifier.width(this@BoxWithConstraints.maxWidth / 4).fillMaxHeight(),
                contentPadding = PaddingValues(FOCUS_MARGIN),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                content = CategoryBrowserBlock(onSearch, entries, enterKey, searchLabel, selected, requester, onSelect, onHide),
            )
            // Leaving the content pane to the left goes back to the selected category.
            Box(
                Modifier.weight(1f).fillMaxHeight()
                    .focusProperties { CategoryExitFocus(requester, 0)(this) }
                    .focusGroup(),
            ) { content() }
        }
    }
}

/** Cabeçalho das telas cheias: "Voltar" e o título. */
@Composable
fun ScreenHeader(title: String, onBack: () -> Unit, backModifier: Modifier = Modifier) {
    Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
        TvButton("Voltar", onBack, backModifier)
        Text(title, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun ChannelLogo(url: String?, name: String, modifier: Modifier = Modifier) {
    // Box LARGA (56×36) com ContentScale.Fit: o logo mantém a proporção original e aparece inteiro.
    Box(modifier = modifier.size(width = 56.dp, height = 36.dp), contentAlignment = Alignment.Center) {
        if (url != null) {
            AsyncImage(model = url, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
        } else {
            // SEM LOGO: círculo com as 2 iniciais do nome.
            Box(
                modifier = Modifier.size(34.dp).clip(CircleShape).background(AccentSoft),
                contentAlignment = Alignment.Center,
            ) { Text(initialsOf(name), color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1) }
        }
    }
}

/** Cartão com o código do aparelho, a chave, um texto extra opcional e a versão do app. */
@Composable
fun DeviceCodeCard(code: String, version: String, modifier: Modifier = Modifier, deviceKey: String? = null, extra: String? = null) {
    // NÃO-focável: só exibe as informações.
    val shape = RoundedCornerShape(16.dp)
    Column(
        modifier = modifier.clip(shape).background(Glass).border(1.dp, GlassBorder, shape).padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
    ) {
        Text("Código do aparelho", color = Muted, fontSize = 15.sp)
        // Smaller code on narrow screens so it stays on a single line.
        BoxWithConstraints(contentAlignment = Alignment.Center) {
            // maxWidth is the width left inside the card's 24dp horizontal padding, not the screen width;
            // softWrap off keeps the code on one line even at 32sp.
            Text(
                code,
                color = Color.White,
                fontSize = if (maxWidth < 600.dp) 22.sp else 32.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                softWrap = false,
                maxLines = 1
            )
        }
        if (deviceKey != null) Text("Chave do aparelho:  $deviceKey", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.Monospace)
        if (extra != null) Text(extra, color = Accent, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        Text("versão $version", color = Muted, fontSize = 13.sp)
    }
}

// ============================================================
// FOCUS-AWARE ROW — a FocusSurface holding a vertically centred
// Row with the standard row padding.
@Composable
fun FocusRow(selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier, onFocus: (() -> Unit)? = null, onLongClick: (() -> Unit)? = null, content: @Composable RowScope.() -> Unit) {
    val shape = RoundedCornerShape(10.dp)
    // The argument FocusSurface passes to its content is ignored; the padding sits on the inner
    // Row, so it lies inside the surface.
    FocusSurface(onClick, modifier, shape, selected = selected, focusScale = 1.02f, onFocus = onFocus, onLongClick = onLongClick) { _ ->
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            content = { content() }
        )
    }
}

/**
 * Superfície focável padrão: cresce pra [focusScale] no foco, fica na frente dos vizinhos, é
 * trazida inteira pra área visível e, a menos que [bare], pinta fundo e borda conforme
 * foco/[selected]. [content] recebe se está focada.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FocusSurface(
    onClick: () -> Unit, modifier: Modifier, shape: Shape,
    selected: Boolean = false, enabled: Boolean = true, focusScale: Float, onFocus: (() -> Unit)? = null, bare: Boolean = false,
    onLongClick: (() -> Unit)? = null,  // opcional: long-press (favoritar)
    content: @Composable BoxScope.(Boolean) -> Unit,
) {
    val src = remember { MutableInteractionSource() }
    // Marca um long-press do DPAD já disparado, pra não virar clique ao soltar a tecla.
    val longPressed = remember { mutableStateOf(false) }
    // Without onLongClick, no key events are intercepted and a plain clickable is used.
    val longPressKeys = if (onLongClick == null) {
        Modifier
    } else {
        Modifier.onPreviewKeyEvent { e ->
            val center = e.key == Key.DirectionCenter || e.key == Key.Enter || e.key == Key.NumPadEnter
            when {
                !center -> false
                // The first DPAD center or Enter KeyDown has repeatCount 0 and falls to the else
                // branch, so the clickable still sees it. Only auto-repeats, which arrive while
                // the key is held, count as a long press. onLongClick fires once per hold because
                // the flag blocks the later repeats.
                e.type == KeyEventType.KeyDown && e.nativeKeyEvent.repeatCount > 0 -> {
                    if (!longPressed.value) {
                        longPressed.value = true
                        onLongClick()
                    }
                    true
                }
                // Consuming this KeyUp after a long press keeps the clickable from turning the
                // same key release into a click. A plain press has the flag false, so its KeyUp
                // passes through and clicks normally.
                e.type == KeyEventType.KeyUp && longPressed.value -> {
                    longPressed.value = false
                    true
                }
                else -> false
            }
        }
    }
    val focused by src.collectIsFocusedAsState()
    val scale by animateFloatAsState(if (focused) focusScale else 1f, label = "focusScale")
    val bir = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()
    val size = remember { mutableStateOf(IntSize.Zero) }
    val margin = with(LocalDensity.current) { FOCUS_MARGIN.toPx() }
    val decoration = if (bare) {
        Modifier
    } else {
        Modifier
            .background(
                when {
                    // Focus wins over selected, so a focused selected item shows the accent
                    // gradient.
                    focused -> Brush.linearGradient(listOf(Color(0x66FFC72C), Color(0x44E0A100)))
                    selected -> Brush.linearGradient(listOf(PanelHi, PanelHi))
                    else -> Brush.linearGradient(listOf(Glass, Glass))
                },
            )
            .border(if (focused) 3.dp else 1.dp, if (focused) Accent else GlassBorder, shape)
    }
    // zIndex goes before the caller's modifier so it orders this Box among its siblings, and the
    // focused, scaled surface draws over its neighbours. The scale is applied in graphicsLayer,
    // which changes drawing only and not layout, so neighbours never move.
    Box(
        Modifier.zIndex(if (focused) 1f else 0f).then(modifier)
            .onSizeChanged { size.value = it }
            .bringIntoViewRequester(bir)
            .then(longPressKeys)
            // Focus-change callback for FocusSurface: resets the long-press flag when focus is lost and,
            // when focus is gained, notifies onFocus and scrolls the surface into view with margin
            // around it.
            .onFocusChanged {
                if (it.isFocused) {
                    onFocus?.invoke()
                    // Traz o item inteiro pra área visível, com FOCUS_MARGIN de folga em volta.
                    // bringIntoView suspends, so it runs in a coroutine and focus handling does not wait
                    // for the scroll.
                    scope.launch {
                        // The rect is in this node's local pixels, grown by the margin on every
                        // side. For example, a 200×100 px item at density 2 (margin 32 px)
                        // requests (-32, -32, 232, 132). It uses the last measured size; before
                        // the first measure, only the margin square is requested.
                        // Failures while scrolling into view are ignored
                        runCatching { bir.bringIntoView(Rect(-margin, -margin, size.value.width + margin, size.value.height + margin)) }
                    }
                } else {
                    // Clears the flag when focus leaves mid-hold, because that KeyUp may go to
                    // another node. Without this, this surface's next press would have its KeyUp
                    // swallowed.
                    longPressed.value = false
                }
            }
            .then(
                if (onLongClick != null) Modifier.combinedClickable(interactionSource = src, indication = null, enabled = enabled, onLongClick = onLongClick, onClick = onClick)
                else Modifier.clickable(interactionSource = src, indication = null, enabled = enabled, onClick = onClick),
            )
            // Both axes take the same value, so scaling stays uniform.
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .clip(shape)
            .then(decoration),
    ) { content(focused) }
}

/** Card de título (poster): capa, título limpo e progresso opcional. */
@Composable
fun PosterCard(title: String, imageUrl: String?, onClick: () -> Unit, modifier: Modifier, progress: Float? = null, onFocus: (() -> Unit)? = null, onLongClick: (() -> Unit)? = null) {
    // Título limpo: a tag de áudio/legenda sai do nome.
    val t = remember(title) { cleanTitle(title) }
    val shape = RoundedCornerShape(10.dp)
    FocusSurface(onClick = onClick, modifier = modifier, shape = shape, focusScale = 1.07f, onFocus = onFocus, bare = true, onLongClick = onLongClick) { focused ->
        PosterCardSurface(imageUrl, t, progress, focused)
    }
}

@Composable
fun ProgressBar(value: Float, modifier: Modifier = Modifier, height: Dp = 4.dp) {
    // Unlike the poster bar, the track is always drawn, even at zero.
    Box(modifier = modifier.fillMaxWidth().height(height).background(Color(0x55000000))) {
        Box(
            modifier = Modifier.fillMaxWidth(value.coerceIn(0f, 1f)).height(height)
                .background(Brush.horizontalGradient(listOf(Accent, Accent2))),
        )
    }
}

/** Gera e desenha o QR code de [text]. [side] é o lado do quadrado. */
@Composable
fun QrCode(text: String, side: Dp, modifier: Modifier = Modifier) {
    // Menor versão que cabe, correção de erro MEDIUM.
    val qr = remember(text) { QrCode.encodeText(text, QrCode.Ecc.MEDIUM) }
    Canvas(modifier.size(side).clip(RoundedCornerShape(10.dp)).background(Color.White)) {
        // Cells are fractional pixels. For example, a 200 px side with 21 modules gives about 9.52
        // px. Each square is drawn 0.5 px larger so neighbouring dark modules overlap and leave no
        // hairline seams.
        val cell = size.width / qr.size
        for (y in 0 until qr.size) for (x in 0 until qr.size) {
            if (qr.getModule(x, y)) drawRect(Color.Black, Offset(x * cell, y * cell), Size(cell + 0.5f, cell + 0.5f))
        }
    }
}

@Composable
fun TvButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, selected: Boolean = false, icon: ImageVector? = null) {
    val shape = RoundedCornerShape(12.dp)
    FocusSurface(onClick = onClick, modifier = modifier, shape = shape, selected = selected, enabled = enabled, focusScale = 1.06f) {
        TvButtonContent(text, icon, enabled, selected)
    }
}

@Composable
fun TvTextField(value: String, onValueChange: (String) -> Unit, label: String, modifier: Modifier, password: Boolean = false, keyboardType: KeyboardType = KeyboardType.Text, imeAction: ImeAction = ImeAction.Next) {
    val shape = RoundedCornerShape(12.dp)
    OutlinedTextField(
        value = value, onValueChange = onValueChange, label = { Text(label) }, singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = if (password) KeyboardType.Password else keyboardType, imeAction = imeAction),
        shape = shape, modifier = modifier,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = Color.White, unfocusedTextColor = Color.White,
            focusedContainerColor = Glass, unfocusedContainerColor = Glass,
            cursorColor = Accent,
            focusedBorderColor = Accent, unfocusedBorderColor = GlassBorder,
            focusedLabelColor = Accent, unfocusedLabelColor = Muted,
        ),
    )
}
