package com.cydero.app

import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsProperties

/** Aplica a mensagem: tipo 0 encerra o carregamento da aba, 1 marca erro, os demais a descrevem. */
internal class MessageApplier(
    val kind: Int,
    val msg: String,
) : (Any?) -> Any? {
    override fun invoke(target: Any?): Any? = when (kind) {
        // Returns a new Tab rather than changing it; the caller must store the result.
        0 -> (target as Tab<*>).copy(loading = false, error = msg)
        1 -> {
            (target as SemanticsConfiguration)[SemanticsProperties.Error] = msg
            Unit
        }
        else -> {
            (target as SemanticsConfiguration)[SemanticsProperties.ContentDescription] = listOf(msg)
            Unit
        }
    }
}
