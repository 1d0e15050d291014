package com.cydero.app.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.cydero.app.Profiles.Profile
import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.EpgEntry
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

/** Home screen content: hero backdrop behind a column with top bar, hero text, rows and footer. */
@Composable
internal fun BoxWithConstraintsScope.HomeFeedLayout(
    movieBackdrop: suspend (Movie) -> String?,
    heroState: MutableState<HeroItem?>,
    onSection: (HomeTab) -> Unit,
    onFavorites: () -> Unit,
    onSearch: () -> Unit,
    onSettings: () -> Unit,
    onReload: (() -> Unit)?,
    epg: suspend (String) -> List<EpgEntry>,
    profile: Profile, username: String, deviceCode: String,
    deviceKey: String, licenseText: String, expires: String, version: String,
    onProfile: () -> Unit, onSwitchAccount: () -> Unit, onLogout: () -> Unit,
    recent: List<RecentCardData>, favorites: MixedList, liveLoading: Boolean, channels: List<ChannelGroup>,
    moviesTitle: String, moviesLoading: Boolean, movies: List<Movie>,
    seriesTitle: String, seriesLoading: Boolean, series: List<Series>,
    onRecent: (RecentCardData) -> Unit, onRemoveRecent: (RecentCardData) -> Unit, firstCard: FocusRequester,
    onFavoriteChannel: (ChannelGroup, List<ChannelGroup>) -> Unit,
    onChannel: (ChannelGroup, List<ChannelGroup>) -> Unit, onMovie: (Movie) -> Unit, onSeries: (Series) -> Unit,
    onMoviesAll: () -> Unit, onSeriesAll: () -> Unit, onShuffleMovies: () -> Unit, onShuffleSeries: () -> Unit,
) {
    // Compact means strictly narrower than 600dp, so exactly 600dp gets the wide layout. maxWidth
    // and maxHeight come from the caller's BoxWithConstraints.
    val compact = maxWidth < 600.dp
    // Hero and hero-text heights follow the screen height; narrow screens use smaller shares.
    val heroFrac = if (compact) 0.45f else 0.74f
    val textFrac = if (compact) 0.40f else 0.50f
    // On a 720dp-tall wide screen the hero is 720 × 0.74 ≈ 533dp tall and textH is 360dp, so
    // HeroText gets 360 − 64 = 296dp.
    val heroH = maxHeight * heroFrac
    val textH = maxHeight * textFrac
    // Narrower poster cards on narrow screens.
    val cardW: Dp = if (compact) 88.dp else 100.dp

    val hero by heroState // state drives the hero text + the backdrop
    // Drawn before the Column so the backdrop sits behind the top bar, hero text and rows in this
    // box.
    HeroBackdrop(hero, movieBackdrop, Modifier.fillMaxWidth(1f).height(heroH))
    Column(modifier = Modifier.fillMaxSize()
      .padding(start = if (compact) 12.dp else 28.dp, top = 24.dp,
        end = if (compact) 12.dp else 28.dp, bottom = 10.dp),
      verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // Keyed on both callbacks, so the same lambda is reused until one of them changes. The
        // sections and FAVORITES act; HOME does nothing.
        val onDest = remember(onSection, onFavorites) {
          { d: TopDest -> when (d) {
            TopDest.LIVE -> onSection(HomeTab.LIVE); TopDest.MOVIES -> onSection(HomeTab.MOVIES)
            TopDest.SERIES -> onSection(HomeTab.SERIES); TopDest.FAVORITES -> onFavorites(); else -> {} } }
        }
        TopBar(TopDest.HOME, onDest, onSearch, onSettings, onReload) {
          HomeTopBarItems(profile, onProfile, onSwitchAccount, onLogout)
        }

        // Text for the focused item over the backdrop, fed by the same hero state.
        HeroText(item = hero, epg = epg, compact = compact,
          modifier = Modifier.fillMaxWidth(if (compact) 1f else 0.55f)
            .height(textH - 64.dp).padding(top = 6.dp))

        // Content rows fill the remaining height and scroll.
        val scroll = rememberScrollState()
        // weight(1f) gives the rows only the height left after the top bar and hero text, keeping
        // the footer on screen. The inner BoxWithConstraints exposes that leftover size as
        // constraints.
        BoxWithConstraints(Modifier.weight(1f)) {
          HomeFeedContent(scroll, recent, favorites, liveLoading, channels, moviesTitle, moviesLoading, movies,
            seriesTitle, seriesLoading, series, cardW, onRecent, onRemoveRecent, firstCard, heroState, onFavorites, onFavoriteChannel, onChannel, onMovie, onSeries, onSection, onMoviesAll, onSeriesAll,
            onShuffleMovies, onShuffleSeries)
        }

        // Footer stays outside the scroll.
        HomeFooter(profile.name, username, deviceCode, deviceKey, licenseText, expires, version, compact)
    }
}
