package com.cydero.app.ui

import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Lambda

// classId 0 stores the y position within the parent; any other classId stores the width of an IntSize (at least 1).
class StripTopMeasure(
    val top: ParcelableSnapshotMutableIntState,
    val classId: Int,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (classId) {
            0 -> {
                // With no parent coordinates the position is Offset.Zero, so 0 is stored.
                val coordinates = p1 as LayoutCoordinates
                val parentLayoutCoordinates = coordinates.parentLayoutCoordinates
                val position =
                    if (parentLayoutCoordinates != null) parentLayoutCoordinates.localPositionOf_R5De75A(coordinates, Offset.Zero) else Offset.Zero
                // The y value is truncated, e.g. 123.7 is stored as 123.
                top.intValue = Offset.getY_impl(position).toInt()
            }

            else -> {
                // The upper 32 bits of the packed value hold the width; a width of 0 or less is
                // stored as 1.
                val width = ((p1 as IntSize).packedValue shr 32).toInt()
                top.intValue = if (width < 1) 1 else width
            }
        }
    }
}
