package com.cydero.app.ui

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.Density

/** Applies each received [Density] to [node]. */
internal class SetDensity(
    private val node: LayoutNode,
) : Function1<Density, Unit> {

    /**
     * The node is fixed at construction; each call applies the given density to that same node.
     */
    override fun invoke(density: Density) {
        node.setDensity(density)
    }
}
