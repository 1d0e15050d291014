package com.cydero.app.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.offset

// Measures the child larger by the bleed on each side and places it shifted back,
// so it overflows its own bounds by that amount.
internal class FocusBleedMeasure(
    private val h: Dp,
    private val v: Dp,
) : Function3<MeasureScope, Measurable, Constraints, MeasureResult> {
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val eH = with(scope) { h.roundToPx() }
        val eV = with(scope) { v.roundToPx() }
        // Widens the limits by the bleed on both sides: 4 px per side turns a 100 px max into 108.
        val placeable = measurable.measure(constraints.offset(eH * 2, eV * 2))
        // Reports the size minus the bleed, clamped so the parent's limits still hold for an
        // undersized child.
        val width = (placeable.width - eH * 2).coerceIn(
            constraints.minWidth,
            constraints.maxWidth
        )
        val height = (placeable.height - eV * 2).coerceIn(
            constraints.minHeight,
            constraints.maxHeight
        )
        return scope.layout(
            width,
            height,
            emptyMap(),
            FocusBleedPlacement(placeable, eH, eV)
        )
    }
}
