/*
 * Places the measured child at negative offsets of hp and vp pixels, so a child enlarged by twice
 * each amount overflows equally on every side.
 */
package com.cydero.app.ui

import androidx.compose.ui.layout.Placeable

internal class FocusBleedPlacement(
    private val target: Placeable,
    private val hp: Int,
    private val vp: Int,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            target.place(
                x = -hp,
                y = -vp,
                zIndex = 0.0f,
            )
        }
    }
}
