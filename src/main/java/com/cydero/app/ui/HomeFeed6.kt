package com.cydero.app.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.cydero.app.Profiles.Profile

/** Home screen. */
@Composable
fun HomeFeed(
  recent: List<Channel>, favorites: MixedList, channels: List<Channel>,
  movies: List<VodItem>, series: List<SeriesItem>,
  liveLoading: Boolean, moviesLoading: Boolean, seriesLoading: Boolean,
  profile: Profile, username: String, deviceCode: String, deviceKey: String,
  licenseText: String, expires: String, version: String,
  epg: (Channel, Long) -> NowNext?, movieBackdrop: suspend (VodItem) -> String?,
  onRecent: (Channel) -> Unit, onChannel: (Channel, List<Channel>) -> Unit, onMovie: (VodItem) -> Unit, onSeries: (SeriesItem) -> Unit,
  onSection: (AppSection) -> Unit, moviesTitle: String, seriesTitle: String, onMoviesAll: () -> Unit, onSeriesAll: () -> Unit,
  onFavorites: () -> Unit, onSearch: () -> Unit,
  onSettings: () -> Unit, onReload: () -> Unit, onProfile: () -> Unit, onSwitchAccount: () -> Unit,
) {
  // Item shown in the hero zone (backdrop + text).
  val hero = remember { mutableStateOf<HeroItem?>(null) }
  // Remembered so the same FocusRequester survives recomposition; it is handed down through
  // HomeFeed5 with the row content.
  val firstCard = remember { FocusRequester() }
  // HomeFeed5 is an extension on BoxWithConstraintsScope, so it must run inside this full-size
  // box, whose maxWidth and maxHeight set its compact mode and hero heights.
  BoxWithConstraints(Modifier.fillMaxSize()) {
    // Arguments are positional and must follow HomeFeed5's parameter order. Neighbouring Strings
    // and () -> Unit callbacks share types, so a swap still compiles but routes the wrong value.
    HomeFeed5(movieBackdrop, hero, onSection, onFavorites, onSearch, onSettings, onReload, epg,
      profile, username, deviceCode, deviceKey, licenseText, expires, version,
      onProfile, onSwitchAccount, recent, favorites, liveLoading, channels,
      moviesTitle, moviesLoading, movies, seriesTitle, seriesLoading, series,
      onRecent, firstCard, onChannel, onMovie, onSeries, onMoviesAll, onSeriesAll)
  }
}
