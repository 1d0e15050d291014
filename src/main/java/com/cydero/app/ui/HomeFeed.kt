package com.cydero.app.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.cydero.app.ChannelGroup
import com.cydero.app.Profiles.Profile
import com.cydero.app.Recent
import com.cydero.app.xtream.EpgEntry
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

/** Home screen. */
@Composable
fun HomeFeed(
  recent: List<RecentCardData>, favorites: MixedList, topChannels: List<ChannelGroup>,
  movies: List<Movie>, series: List<Series>,
  liveLoading: Boolean, moviesLoading: Boolean, seriesLoading: Boolean,
  profile: Profile, username: String, code: String, deviceName: String,
  licenseStatus: String, expiry: String?, version: String,
  onOpenRecent: (Recent.Item) -> Unit, onRemoveRecent: (Recent.Item) -> Unit,
  onOpenFavorite: (ChannelGroup, List<ChannelGroup>) -> Unit, onOpenChannel: (ChannelGroup, List<ChannelGroup>) -> Unit,
  onOpenMovie: (Movie) -> Unit, onOpenSeries: (Series) -> Unit, onOpenSection: (HomeTab) -> Unit,
  moviesTitle: String, seriesTitle: String,
  onOpenSearch: () -> Unit, onOpenFavorites: () -> Unit, onSwitchProfile: () -> Unit, onOpenSettings: () -> Unit,
  onShuffleMovies: () -> Unit, onLogout: () -> Unit, onSwitchAccount: () -> Unit, onShuffleSeries: () -> Unit,
  epg: suspend (String) -> List<EpgEntry> = { emptyList() }, movieBackdrop: suspend (Movie) -> String? = { null },
  onReload: (() -> Unit)? = null,
) {
  // Item shown in the hero zone (backdrop + text).
  val heroState = remember { mutableStateOf<HeroItem?>(null) }
  // Remembered so the same FocusRequester survives recomposition; it is handed down through
  // HomeFeedLayout with the row content.
  val firstCard = remember { FocusRequester() }
  LaunchedEffect(Unit) { FocusFirstCard(firstCard)() }
  // HomeFeedLayout is an extension on BoxWithConstraintsScope, so it must run inside this full-size
  // box, whose maxWidth and maxHeight set its compact mode and hero heights.
  BoxWithConstraints(Modifier.fillMaxSize().appBackground()) {
    // Arguments are positional and must follow HomeFeedLayout's parameter order. Neighbouring Strings
    // and () -> Unit callbacks share types, so a swap still compiles but routes the wrong value.
    HomeFeedLayout(movieBackdrop, heroState, onOpenSection, onOpenFavorites, onOpenSearch, onOpenSettings, onReload, epg,
      profile, username, code, deviceName, licenseStatus, expiry ?: "…", version,
      onSwitchProfile, onSwitchAccount, onLogout, recent, favorites, liveLoading, topChannels,
      moviesTitle, moviesLoading, movies, seriesTitle, seriesLoading, series,
      { onOpenRecent(it.item) }, { onRemoveRecent(it.item) }, firstCard, onOpenFavorite, onOpenChannel, onOpenMovie, onOpenSeries,
      { onOpenSection(HomeTab.MOVIES) }, { onOpenSection(HomeTab.SERIES) }, onShuffleMovies, onShuffleSeries)
  }
}
