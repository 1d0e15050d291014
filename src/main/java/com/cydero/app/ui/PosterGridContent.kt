package com.cydero.app.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

/** Runs [PosterGrid] again with the arguments it captured. */
internal class PosterGridContent(
    private val items: List<Video>,
    private val state: LazyGridState,
    private val keyOf: (Video) -> String,
    private val titleOf: (Video) -> String,
    private val imageOf: (Video) -> String?,
    private val progressOf: (Video) -> Float,
    private val onClick: (Video) -> Unit,
    private val restoreKey: String?,
    private val onRestored: () -> Unit,
    private val first: FocusRequester?,
) {
    @Composable
    operator fun invoke() {
        // Order must match PosterGrid's parameters. keyOf and titleOf share a type, so swapping
        // them compiles silently. first may be null.
        PosterGrid(
            items, state, keyOf, titleOf, imageOf, progressOf, onClick,
            restoreKey, onRestored, first,
        )
    }
}
