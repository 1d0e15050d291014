/*
 * Builds the top bar of the app's screens: nav tabs, optional actions, a clock and the brand text.
 * TopDest fixes the tabs and their order. TopBar turns them into NavItems and highlights the
 * current one. TopBarContent is a composable holder that picks what to draw from classId. Ids 0
 * and 2 draw TopBar with the player's ui and actions, and id 1 draws BottomBar. Any other id draws
 * TitleAndClock from the title text and content stored by the secondary constructor.
 */
package com.cydero.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.LiveTv
import androidx.compose.material.icons.rounded.Movie
import androidx.compose.material.icons.rounded.Tv
import androidx.compose.material.icons.rounded.Star
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The ui and actions fields are typed Any because the secondary constructor stores a String and a
 * composable lambda in them.
 */
class TopBarContent(
    private val ui: Any,
    private val actions: Any,
    private val now: Long,
    private val modifier: Modifier,
    private val classId: Int
) {

    /**
     * Stores text in ui and content in actions with classId 3. invoke casts them back for
     * TitleAndClock.
     */
    constructor(
        text: String,
        now: Long,
        content: @Composable () -> Unit,
        modifier: Modifier
    ) : this(text, content, now, modifier, 3)


    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // Ids 0 and 2 make the same TopBar call. Ids 0 and 1 return early, and id 2 falls through
        // to the end.
        if (classId == 0) {
            TopBar(
                ui as PlayerUi, actions as PlayerActions, now,
                modifier
            )
            return
        }
        if (classId == 1) {
            BottomBar(
                ui as PlayerUi, actions as PlayerActions, now,
                modifier
            )
            return
        }
        if (classId == 2) {
            TopBar(
                ui as PlayerUi, actions as PlayerActions, now,
                modifier
            )
        } else {
            // Every id other than 0, 1 and 2 lands here. The casts only succeed when ui holds a
            // String and actions a composable, as the secondary constructor's id 3 guarantees.
            TitleAndClock(
                ui as String, now, actions as @Composable () -> Unit,
                modifier
            )
        }
    }
}


/** Destinos da barra do topo, na ordem em que aparecem. */
enum class TopDest(val label: String, val icon: ImageVector) {
    HOME("Início", Icons.Rounded.Home),
    LIVE("TV ao vivo", Icons.Rounded.LiveTv),
    MOVIES("Filmes", Icons.Rounded.Movie),
    SERIES("Séries", Icons.Rounded.Tv),
    FAVORITES("Favoritos", Icons.Rounded.Star),
    /**
     * TopBar leaves SETTINGS out of the tab loop. Its own NavItem, with the same label, is drawn
     * after the extra actions and reload.
     */
    SETTINGS("Ajustes", Icons.Rounded.Settings),
}

/** Hora atual ("HH:mm") do relógio da barra. */
private fun now(): String = Guide.time(System.currentTimeMillis())

/** Top bar: search, destination tabs, extra actions, reload and settings,
 *  followed by the clock and the brand mark. Below 840 dp wide the bar
 *  scrolls horizontally. */
@Composable
fun TopBar(
    current: TopDest,
    onDest: (TopDest) -> Unit,
    onSearch: () -> Unit,
    onSettings: () -> Unit,
    onReload: (() -> Unit)?,
    extra: @Composable RowScope.() -> Unit,
) {
    // Clock that refreshes every 20 s.
    val clock by produceState(initialValue = now()) {
        // The first value comes from now() right away. The coroutine is cancelled when TopBar
        // leaves composition, which ends the loop. Since the clock shows minutes, a minute change
        // appears up to 20 s late.
        while (true) { delay(20_000); value = now() }
    }
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        // At 800 dp wide the row scrolls. At 1000 dp it does not, and the weighted spacer pushes
        // the clock to the end.
        val isNarrow = maxWidth < 840.dp
        Row(
            Modifier
                .fillMaxWidth()
                .then(if (isNarrow) Modifier.horizontalScroll(rememberScrollState()) else Modifier),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Search comes first and is never highlighted.
            NavItem(Icons.Rounded.Search, "Buscar", false, onSearch)
            // One item per TopDest except SETTINGS, in declaration order. The one equal to current is highlighted.
            TopDest.values().filter { it != TopDest.SETTINGS }.forEach { d ->
                NavItem(d.icon, d.label, d == current, { onDest(d) })
            }
            // Runs in the Row's scope, so callers can add items between the tabs and reload.
            extra()
            // The reload item appears only when a reload callback is given.
            if (onReload != null) {
                NavItem(Icons.Rounded.Refresh, "Atualizar", false, onReload)
            }
            NavItem(Icons.Rounded.Settings, "Ajustes", false, onSettings)
            // A weight needs a bounded width, which a scrolling Row does not give, so the narrow
            // layout uses a fixed 24 dp gap instead.
            Spacer(if (!isNarrow) Modifier.weight(1f) else Modifier.width(24.dp))
            // The outer Row aligns children to the top, so this row is padded 8 dp down.
            Row(
                Modifier.padding(top = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    clock,
                    color = Color.White, fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(Modifier.width(14.dp))
                Text(
                    buildAnnotatedString {
                        append("TU-KNO")
                        // Only the final period of the brand text takes the accent color; the rest
                        // stays white.
                        withStyle(SpanStyle(color = Accent)) {
                            append(".")
                        }
                    },
                    color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold,
                )
            }
        }
    }
}
