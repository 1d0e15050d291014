package com.cydero.app.ui

import androidx.compose.runtime.DisposableEffectResult

/**
 * classId 0 expects a callback in onPreviewStop (closes the live preview); pairing it with another
 * type throws ClassCastException.
 */
class HomeScreen10Lambda5Lambda1Dispose(
    val classId: Int,
    val onPreviewStop: Any?,
) : DisposableEffectResult {

    override fun dispose() {
        when (classId) {
            0 -> {
                (onPreviewStop as Function0<*>).invoke()
                return
            }
        }
    }
}
