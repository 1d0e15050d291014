package com.cydero.app.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Pede o foco ao botão de modo defensivo: a exceção é engolida para não
// derrubar a tela.
internal fun CoroutineScope.requestLicenseFocus(btn: FocusRequester) {
    @Suppress("TooGenericExceptionCaught")
    try {
        // Throws if the requester is not yet attached to a composed node.
        btn.requestFocus()
    } catch (e: Throwable) {
        // Sem foco inicial; a tela segue normalmente.
    }
}
