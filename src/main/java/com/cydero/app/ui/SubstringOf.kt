package com.cydero.app.ui

import kotlin.ranges.IntRange

internal class SubstringOf(
    private val str: CharSequence,
) : Function1<IntRange, CharSequence> {

    override fun invoke(range: IntRange): CharSequence {
        // endInclusive + 1 gives subSequence its exclusive end; e.g. 2..4 takes three characters.
        return str.subSequence(range.start, range.endInclusive + 1).toString()
    }
}
