/*
 * Sorts several unrelated element types with one comparator chosen by classId. Each branch casts
 * both arguments to the type it expects, so sorting a list of any other type throws
 * ClassCastException.
 */
package com.cydero.app

import com.cydero.app.xtream.Movie

class DescendingComparator(private val classId: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int =
        when (classId) {
            // Passing b before a puts the newest time first.
            0 -> compareValues((b as Recent.Item).time, (a as Recent.Item).time)
            // Ascending by lowercased key.
            1 -> compareValues(((a as Pair<*, *>).first as String).lowercase(), ((b as Pair<*, *>).first as String).lowercase())
            // Canais sem número (num <= 0) vão para o final.
            2 -> compareValues((a as ChannelGroup).main.num.let { n -> if (n > 0) n else Int.MAX_VALUE }, (b as ChannelGroup).main.num.let { n -> if (n > 0) n else Int.MAX_VALUE })
            // Any classId above 3 takes the else branch, which orders map entries by descending
            // hit count.
            3 -> compareValues((b as Movie).added, (a as Movie).added)
            else -> compareValues(((b as Map.Entry<*, *>).value as TopChannels.Hit).count, ((a as Map.Entry<*, *>).value as TopChannels.Hit).count)
        }
}
