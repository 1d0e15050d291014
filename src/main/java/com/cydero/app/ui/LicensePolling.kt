package com.cydero.app.ui

import kotlinx.coroutines.delay

// Reconsulta o status a cada 15s, sem o usuário apertar nada.
// Para junto com a coroutine que a chama.
internal suspend fun pollLicense(onCheck: () -> Unit) {
    while (true) {
        // The wait comes first, so no check runs the moment polling starts.
        delay(15_000)
        onCheck()
    }
}
