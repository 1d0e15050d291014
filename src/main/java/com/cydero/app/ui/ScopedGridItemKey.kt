/*
 * Supplies the key and contentType lambdas for lazy items over an untyped list. Key ids prefix the
 * item's id with "m", "s" or "c", so keys of different item types never collide. The other ids
 * return null.
 */
package com.cydero.app.ui

import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

// Item keys (classId 0, 2, 4) and content types (the others, always null).
internal class ScopedGridItemKey(
    private val classId: Int,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = when (classId) {
        0 -> "m" + (items[index] as Movie).streamId
        1 -> {
            // The list is still indexed, so an out-of-range index throws here just as it does for
            // keys.
            items[index]
            null
        }
        2 -> "s" + (items[index] as Series).seriesId
        3 -> {
            items[index]
            null
        }
        4 -> {
            val group = items[index] as ChannelGroup
            "c" + group.main.streamId
        }
        else -> {
            items[index]
            null
        }
    }
}
