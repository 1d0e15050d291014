package com.cydero.app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** Player overlay bars, pinned to the top and bottom edges. */
@Composable
internal fun AnimatedVisibilityScope.PlayerBars(
    ui: PlayerUi,
    actions: PlayerActions,
    position: MutableLongState,
) {
    // The Box fills the screen so the align modifiers can pin each bar to its edge.
    Box(Modifier.fillMaxSize()) {
        // Reading longValue here recomposes this scope on every position change, and both bars
        // receive the same value.
        TopBar(ui, actions, position.longValue, Modifier.align(Alignment.TopCenter))
        BottomBar(ui, actions, position.longValue, Modifier.align(Alignment.BottomCenter))
    }
}
