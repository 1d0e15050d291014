package com.cydero.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Lambda

// classId 0 stores the y position within the parent; any other classId stores the width of an IntSize (at least 1).
class StripTopMeasure(
    val top: MutableIntState,
    val classId: Int,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (classId) {
            0 -> {
                // With no parent coordinates the position is Offset.Zero, so 0 is stored.
                val coordinates = p1 as LayoutCoordinates
                val parentLayoutCoordinates = coordinates.parentLayoutCoordinates
                val position =
                    if (parentLayoutCoordinates != null) parentLayoutCoordinates.localPositionOf(coordinates, Offset.Zero) else Offset.Zero
                // The y value is truncated, e.g. 123.7 is stored as 123.
                top.intValue = position.y.toInt()
            }

            else -> {
                // A width of 0 or less is stored as 1.
                val width = (p1 as IntSize).width
                top.intValue = if (width < 1) 1 else width
            }
        }
    }
}
