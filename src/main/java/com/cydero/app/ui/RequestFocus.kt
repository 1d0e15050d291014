package com.cydero.app.ui

import androidx.compose.ui.focus.FocusRequester

/** Pede o foco e ignora qualquer exceção lançada ao fazê-lo. */
suspend fun FocusRequester.safeRequest() {
    // Callers get no signal when focus fails; focus simply stays put.
    try { requestFocus() } catch (_: Throwable) {}
}
