package com.cydero.app.ui

import androidx.compose.foundation.gestures.detectTapGestures

/** Passes taps on the overlay to the player actions. */
internal class OverlayTapDetector(
    private val actions: PlayerActions,
)  : suspend (androidx.compose.ui.input.pointer.PointerInputScope) -> Unit {
    override suspend operator fun invoke(scope: androidx.compose.ui.input.pointer.PointerInputScope): Unit {
        // Suspends while pointer input stays active; each tap goes to the tap handler (close the open
        // list, or show or hide the overlay).
        scope.detectTapGestures(onTap = { PlayerInputHandler(actions, 1).invoke(it) })
    }
}
