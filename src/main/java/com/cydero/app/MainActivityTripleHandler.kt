package com.cydero.app

import com.cydero.app.ui.HomeTab

/**
 * A single three-argument function whose behaviour depends on classId. owner is the one captured
 * value, and each branch casts it to the type that branch needs.
 */
class MainActivityTripleHandler(
    val classId: Int,
    val owner: Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The types of p1, p2 and p3 depend on classId. Passing the wrong types for a branch throws
     * ClassCastException at the first cast.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (classId) {
            0 -> {
                val tab = p1 as HomeTab
                val id = p2 as String
                val name = p3 as String
                // Storing the request in the activity is the whole effect. The branch has no other
                // output than Unit.
                (owner as MainActivity).hideAsk = MainActivity.HideAsk(tab, id, name)
                Unit
            }
            // Other classIds do nothing and return Unit.
            else -> Unit
        }
    }
}
