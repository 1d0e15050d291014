package com.cydero.app.ui

import kotlin.collections.AbstractMap

internal class MapEntryString(
    private val thisMap: AbstractMap<*, *>
) : Function1<Map.Entry<*, *>, CharSequence> {

    override fun invoke(element: Map.Entry<*, *>): CharSequence {
        // Key and value are each compared to the map by identity, so a self-containing map prints
        // "(this Map)" instead of recursing.
        return (if (element.key === thisMap) {
            "(this Map)"
        } else {
            element.key.toString()
        }) + '=' + (if (element.value === thisMap) {
            "(this Map)"
        } else {
            element.value.toString()
        })
    }
}
