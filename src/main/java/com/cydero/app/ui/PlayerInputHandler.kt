/*
 * Handles input for the player screen, with classId choosing the event kind. Id 0 takes a KeyEvent
 * and returns a Boolean that says whether the key was consumed. Any other id takes a tap and
 * returns Unit. Both paths cast actions to PlayerActivity. The tap path reads and writes the
 * listOpen and overlay flags on the activity's ui.
 */
package com.cydero.app.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

import com.cydero.app.PlayerActivity

/** Remote/keyboard control: Left/Right scrub the timeline, OK/Enter toggles play–pause; other keys are
 *  not consumed. Taps close the open list, or toggle the overlay. */
class PlayerInputHandler(
    private val actions: PlayerActions,
    private val classId: Int,
) : (Any) -> Any {
    override fun invoke(event: Any): Any {
        when (classId) {
            0 -> {
                val keyEvent = event as KeyEvent
                // Only KeyDown acts, and every other event type returns false. A held key arrives
                // as more KeyDown events with a growing repeatCount.
                if (keyEvent.type != KeyEventType.KeyDown) {
                    return false
                }
                val key = Key(keyEvent.nativeKeyEvent.keyCode)
                var handled = true
                if (key == Key.DirectionLeft) {
                    val action = actions as PlayerActivity
                    val repeat = keyEvent.nativeKeyEvent.repeatCount
                    // Direction -1 goes back and 1 goes forward. The native repeat count (0 on the
                    // first press) is passed along.
                    action.scrub(-1, repeat)
                } else if (key == Key.DirectionRight) {
                    val action = actions as PlayerActivity
                    val repeat = keyEvent.nativeKeyEvent.repeatCount
                    action.scrub(1, repeat)
                } else if (key == Key.DirectionCenter
                    || key == Key.Enter
                    || key == Key.NumPadEnter) {
                    actions.playPause()
                } else {
                    handled = false
                }
                return handled
            }
            else -> {
                val activity = actions as PlayerActivity
                val ui = activity.ui
                // Taps go through three states in order. An open list closes and the overlay is
                // shown for 5000 ms. Otherwise a visible overlay is hidden. Otherwise the overlay
                // is shown for 5000 ms.
                if (ui.listOpen) {
                    ui.listOpen = false
                    activity.showOverlay(5000L)
                } else if (ui.overlay) {
                    ui.overlay = false
                } else {
                    activity.showOverlay(5000L)
                }
                return Unit
            }
        }
    }
}
