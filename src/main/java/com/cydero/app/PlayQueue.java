/*
 * Keeps a shared static play list and position; current returns the item there, or null when the
 * position falls outside the list.
 */
package com.cydero.app;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.ranges.RangesKt;

public abstract class PlayQueue {

    public static List items = EmptyList.INSTANCE;
    public static int index;

    public static PlayItem current() {
        List<PlayItem> items = PlayQueue.items;
        return CollectionsKt.getOrNull(items, index);
    }

    public static void set(int position, List<PlayItem> list) {
        items = list;
        int lastIndex = list.size() - 1;
        // Position 7 in three items gives 2; an empty list gives 0.
        index = RangesKt.coerceIn(position, 0, lastIndex < 0 ? 0 : lastIndex);
    }
}
