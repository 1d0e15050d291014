package com.cydero.app.ui

import androidx.compose.runtime.MutableState

/**
 * Valida o PIN do modal; se estiver certo, repassa a [onDone] e guarda o erro
 * que ela devolver. Em caso de erro, limpa os dois campos.
 */
internal fun submit(
    create: Boolean,
    onDone: (String) -> String?,
    pin: MutableState<String>,
    pin2: MutableState<String>,
    error: MutableState<String?>,
) {
    val candidate = pin.value
    error.value = when {
        // Anything but exactly four digits, such as "123" or "12a4", is rejected before onDone is
        // ever called.
        candidate.length != 4 || !candidate.all { it.isDigit() } -> "O PIN tem 4 números."
        create && pin.value != pin2.value -> "Os dois PINs não são iguais."
        else -> onDone(pin.value)
    }
    // Any error, including one returned by onDone, clears both fields so the PIN is re-entered.
    if (error.value != null) {
        pin.value = ""
        pin2.value = ""
    }
}
