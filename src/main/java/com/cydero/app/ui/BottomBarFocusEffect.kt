package com.cydero.app.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/** Moves focus to the main control while the overlay is shown and the
 *  channel list is closed. */
internal class BottomBarFocusEffect(
    private val ui: PlayerUi,
    private val main: FocusRequester,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Any Throwable from requestFocus(), such as an unattached requester, is swallowed and focus
        // stays put.
        if (ui.overlay && ui.listOpen == false) {
            try {
                main.requestFocus()
            }
            catch (e: Throwable) {
            }
        }
    }
}
