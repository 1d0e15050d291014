/*
 * Builds the home screen's scrolling feed along with a few helpers: the top-bar entries, a
 * focusable full-width list row and the device pairing block. HomeFeedContent stacks titled strips
 * in a fixed order inside one vertically scrolling column: continue watching, favorites, live TV,
 * movies and series. Focusing a card writes it into the shared heroState, which the caller owns.
 * firstCardKey picks the single row whose first card gets the firstCard focus requester through
 * firstCardFocus, so the caller can move initial focus there.
 */
package com.cydero.app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Logout
import androidx.compose.material.icons.rounded.Shuffle
import androidx.compose.material.icons.rounded.SwitchAccount
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cydero.app.ChannelGroup
import com.cydero.app.DeviceId
import com.cydero.app.Profiles.Profile
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

/** Top bar entries: the active profile and the account switcher. */
@Composable
internal fun RowScope.HomeTopBarItems(
    profile: Profile,
    onProfile: () -> Unit,
    onSwitchAccount: () -> Unit,
    onLogout: (() -> Unit)? = null,
) {
    // The profile entry passes a null icon and draws the profile's avatar as its content instead.
    NavItem(null, profile.name, false, onProfile) { ProfileAvatar(profile) }
    NavItem(Icons.Rounded.SwitchAccount, "Contas", false, onSwitchAccount)
    // The logout handler defaults to null, so the logout entry only appears when the caller
    // supplies one.
    if (onLogout != null) NavItem(Icons.AutoMirrored.Rounded.Logout, "Sair", false, onLogout)
}

/** A full-width focusable row showing [label]. */
internal fun LazyListScope.focusRowItem(
    onClick: () -> Unit,
    modifier: Modifier,
    label: String,
) {
    item {
        // fillMaxWidth comes first, and the caller's modifier is chained after it.
        FocusRow(false, onClick, Modifier.fillMaxWidth().then(modifier)) { Text(label) }
    }
}

/** Device code card beside its QR code; stacked on screens narrower than 600dp. */
@Composable
internal fun BoxWithConstraintsScope.DevicePairing(
    deviceCode: String,
    version: String,
    qrContent: String,
) {
    // The device key is read from the current context and shown on the card in both layouts.
    val deviceKey = DeviceId.key(LocalContext.current)
    // maxWidth comes from the BoxWithConstraints receiver. At 480dp the card and QR code stack in
    // a column with a 160dp code. At 800dp they sit side by side with a 132dp code.
    if (maxWidth < 600.dp) {
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            DeviceCodeCard(deviceCode, version, Modifier.fillMaxWidth(), deviceKey)
            QrCode(qrContent, 160.dp)
        }
    } else {
        Row(horizontalArrangement = Arrangement.spacedBy(20.dp), verticalAlignment = Alignment.CenterVertically) {
            DeviceCodeCard(deviceCode, version, Modifier, deviceKey)
            QrCode(qrContent, 132.dp)
        }
    }
}

@Composable
internal fun BoxWithConstraintsScope.HomeFeedContent(
    scroll: ScrollState,
    recent: List<RecentCardData>,
    favorites: MixedList,
    liveLoading: Boolean,
    channels: List<ChannelGroup>,
    moviesTitle: String,
    moviesLoading: Boolean,
    movies: List<Movie>,
    seriesTitle: String,
    seriesLoading: Boolean,
    series: List<Series>,
    posterW: Dp,
    onRecent: (RecentCardData) -> Unit,
    onRemoveRecent: (RecentCardData) -> Unit,
    firstCard: FocusRequester,
    heroState: MutableState<HeroItem?>,
    onFavorites: () -> Unit,
    onFavoriteChannel: (ChannelGroup, List<ChannelGroup>) -> Unit,
    onChannel: (ChannelGroup, List<ChannelGroup>) -> Unit,
    onMovie: (Movie) -> Unit,
    onSeries: (Series) -> Unit,
    onSection: (HomeTab) -> Unit,
    onMoviesAll: () -> Unit,
    onSeriesAll: () -> Unit,
    onShuffleMovies: () -> Unit,
    onShuffleSeries: () -> Unit,
) {
    // The box height is captured here to size the trailing spacer at the end of the column.
    val screenH = maxHeight
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(scroll),
        Arrangement.spacedBy(4.dp),
    ) {
        // Row that receives the initial focus: 0 = recent, 1 = favorites, 2 = live channels
        val firstCardKey = when {
            // This is a priority order. For example, no recent items but some favorites gives 1;
            // if both are empty it falls back to 2, the live row.
            recent.isNotEmpty() -> 0
            !favorites.isEmpty -> 1
            else -> 2
        }

        // The recent and favorites strips are omitted entirely when empty. Live, movies and series
        // are always shown.
        if (recent.isNotEmpty()) {
            Strip("Continuar assistindo", scroll) {
                RecentRow(recent, posterW, onRecent, onRemoveRecent, firstCardKey, firstCard, heroState)
            }
        }
        if (!favorites.isEmpty) {
            Strip("Favoritos", scroll) {
                HomeFeedFavoritesRows(favorites, onFavorites, posterW, onFavoriteChannel, heroState, firstCardKey, firstCard, onMovie, onSeries)
            }
        }
        // The loading state appears only while loading with nothing to show yet. Channels that
        // have already arrived stay visible during a reload.
        Strip("TV ao vivo", scroll, loading = liveLoading && channels.isEmpty()) {
            HomeFeedChannelRows(channels, onSection, posterW, onChannel, heroState, firstCardKey, firstCard)
        }
        Strip(moviesTitle, scroll, loading = moviesLoading && movies.isEmpty()) {
            // remember is keyed on the movie, so the focus callback is rebuilt only when that
            // movie changes rather than on every recomposition.
            movies.forEach { m ->
                PosterCard(
                    m.name, m.poster, { onMovie(m) }, Modifier.width(posterW),
                    onFocus = remember(m) { MovieHeroSelect(m, heroState) },
                )
            }
            // After the posters come a see-all card of poster width and a shuffle action.
            SeeAll(onMoviesAll, posterW)
            SmallAction("Sortear", Icons.Rounded.Shuffle, onShuffleMovies)
        }
        Strip(seriesTitle, scroll, loading = seriesLoading && series.isEmpty()) {
            // This mirrors the movies strip, keyed on the series item for its focus callback.
            series.forEach { s ->
                PosterCard(
                    s.name, s.poster, { onSeries(s) }, Modifier.width(posterW),
                    onFocus = remember(s) { SeriesHeroSelect(s, heroState) },
                )
            }
            SeeAll(onSeriesAll, posterW)
            SmallAction("Sortear", Icons.Rounded.Shuffle, onShuffleSeries)
        }
        // This trailing space lets the last strips scroll up well above the bottom edge. On a
        // 1000dp-tall box it adds 600dp.
        Spacer(Modifier.height(screenH * 0.6f))
    }
    // Fade the bottom edge of the scrolling content into the background
    Box(
        Modifier.fillMaxWidth().height(36.dp).align(Alignment.BottomCenter)
            .background(Brush.verticalGradient(listOf(Color.Transparent, Bg)))
    )
}

// Only the first card of the focused row gets the focus requester
fun firstCardFocus(firstRow: Int, firstCard: FocusRequester, row: Int, idx: Int): Modifier =
    if (row == firstRow && idx == 0) Modifier.focusRequester(firstCard) else Modifier
