package com.cydero.app.ui

import kotlin.collections.AbstractCollection

internal class CollectionElementString(
    private val thisCollection: AbstractCollection<*>,
) : Function1<Any?, CharSequence> {

    override fun invoke(element: Any?): CharSequence {
        // Identity check stops a collection that contains itself from recursing forever when
        // printed.
        return if (element === thisCollection) {
            "(this Collection)"
        } else {
            // A null element prints as "null".
            element.toString()
        }
    }
}
