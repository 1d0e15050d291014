package com.cydero.app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/** Passes taps on the overlay to the player actions. */
internal class OverlayTapDetector(
    private val actions: PlayerActions,
) : suspend (PointerInputScope) -> Unit {
    override suspend operator fun invoke(scope: PointerInputScope): Unit {
        // Suspends while pointer input stays active; each tap goes to the tap handler (close the open
        // list, or show or hide the overlay).
        scope.detectTapGestures(onTap = { PlayerInputHandler(actions, 1).invoke(it) })
    }
}
