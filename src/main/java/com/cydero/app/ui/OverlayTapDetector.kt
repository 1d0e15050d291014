package com.cydero.app.ui

import androidx.compose.foundation.gestures.detectTapGestures

/** Passes taps on the overlay to the player actions. */
internal class OverlayTapDetector(
    private val actions: PlayerActions,
)  : suspend (androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl) -> Unit {
    override suspend operator fun invoke(p0: androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl): Unit {
        // Suspends while pointer input stays active; each tap calls seekPress with the tap offset.
        p0.detectTapGestures(onTap = actions::seekPress)
    }
}
