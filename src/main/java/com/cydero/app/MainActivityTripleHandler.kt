package com.cydero.app

import com.cydero.app.ui.HomeTab

/**
 * A single three-argument function whose behaviour depends on classId. thisRef is the one captured
 * value, and each branch casts it to the type that branch needs.
 */
class MainActivityOnCreateLambda90(
    val classId: Int,
    val thisRef: Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The types of p1, p2 and p3 depend on classId. Passing the wrong types for a branch throws
     * ClassCastException at the first cast.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val unit = Unit
        val o3 = thisRef
        return when (classId) {
            0 -> {
                val tab = p1 as HomeTab
                val id = p2 as String
                val name = p3 as String
                // Storing the request in the activity is the whole effect. The branch has no other
                // output than Unit.
                val ask = MainActivity.HideAsk(tab, id, name)
                (o3 as MainActivity).hideAsk = ask
                unit
            }
            // Ids 1-4 were Compose text-field and layout internals; 5, 6, 7, 8 and the channel row
            // are now the composables searchButtonContent, CategoryChip, DrawerChannelRow,
            // NothingToPickItem and ChannelGroupRow in the ui package.
            else -> unit
        }
    }
}
