package com.cydero.app.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.media3.exoplayer.ExoPlayer
import com.cydero.app.QualityPref
import com.cydero.app.Tab
import com.cydero.app.xtream.AccountInfo

/** Runs [HomeScreen] again with the arguments it captured. */
internal class HomeScreenContent(
    private val tab: HomeTab,
    private val onTab: (HomeTab) -> Unit,
    private val info: AccountInfo?,
    private val live: Tab,
    private val qualityPref: QualityPref,
    private val movies: Tab,
    private val series: Tab,
    private val selectedCategory: (HomeTab) -> String?,
    private val onCategory: (HomeTab, String?) -> Unit,
    private val movieGrid: LazyGridState,
    private val seriesGrid: LazyGridState,
    private val progressTick: Int,
    private val movieProgress: (Video) -> Float,
    private val onPlayLive: (Channel, Boolean) -> Unit,
    private val onMovie: (Video) -> Unit,
    private val onSeries: (Video) -> Unit,
    private val onReload: () -> Unit,
    private val onSettings: () -> Unit,
    private val onSearch: () -> Unit,
    private val onBack: () -> Unit,
    private val onSearchIn: (HomeTab) -> Unit,
    private val onHideCategory: (HomeTab, String, String) -> Unit,
    private val onHideChannel: (Channel) -> Unit,
    private val guide: Boolean,
    private val onToggleGuide: () -> Unit,
    private val epg: (Channel, Long) -> String?,
    private val restoreFocusKey: String?,
    private val onRestored: () -> Unit,
    private val onFavorites: () -> Unit,
    private val previewOn: Boolean,
    private val previewPlayer: ExoPlayer,
    private val previewStatus: String,
    private val previewKey: Int,
    private val onPreview: (Channel?) -> Unit,
    private val onPreviewStop: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Arguments are positional and must follow HomeScreen's parameter order. live, movies and
        // series share the type Tab, onMovie and onSeries share (Video) -> Unit, and many
        // callbacks are () -> Unit. A swap among these still compiles but wires the wrong data or
        // action.
        HomeScreen(
            tab, onTab, info, live, qualityPref, movies, series,
            selectedCategory, onCategory, movieGrid, seriesGrid, progressTick, movieProgress,
            onPlayLive, onMovie, onSeries, onReload, onSettings, onSearch, onBack,
            onSearchIn, onHideCategory, onHideChannel, guide, onToggleGuide, epg,
            restoreFocusKey, onRestored, onFavorites,
            previewOn, previewPlayer, previewStatus, previewKey, onPreview, onPreviewStop,
        )
    }
}
