package com.cydero.app.ui

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import kotlin.jvm.internal.Lambda

/**
 * Graphics-layer callbacks picked by classId; what scale holds depends on the branch.
 */
class FocusSurfaceGraphicsLayer(
    private val scale: State<Any?>,
    private val classId: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> {
                val scope = p1 as ReusableGraphicsLayerScope
                // Both axes take the same value, so scaling stays uniform.
                scope.scaleX = (scale.value as Number).toFloat()
                scope.scaleY = (scale.value as Number).toFloat()
                Unit
            }
            1 -> {
                // Here scale holds a function; the float is passed to it and its result returned.
                val alpha = (p1 as Number).toFloat()
                (scale.value as (Float) -> Float).invoke(alpha)
            }
            else -> {
                val offset = p1 as Offset
                (scale.value as (Offset) -> Unit).invoke(offset)
                Unit
            }
        }
    }
}
