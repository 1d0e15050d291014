package com.cydero.app.ui

import androidx.compose.runtime.DisposableEffectResult

/**
 * classId 0 expects a function in callback (closes the live preview); pairing it with another
 * type throws ClassCastException.
 */
class CallbackDisposeResult(
    val classId: Int,
    val callback: Any?,
) : DisposableEffectResult {

    override fun dispose() {
        when (classId) {
            0 -> {
                (callback as Function0<*>).invoke()
                return
            }
        }
    }
}
