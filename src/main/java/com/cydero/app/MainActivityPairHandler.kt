package com.cydero.app

import com.cydero.app.ui.HomeTab

// Lambdas from MainActivity; `classId` selects the body and `owner` is the activity.
class MainActivityPairHandler(
    private val owner: MainActivity,
    private val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.classId) {
            0 -> {
                val tab = p1 as HomeTab
                val categoryId = p2 as String
                // Reading the tick makes the result follow changes to the hidden sets.
                this.owner.hiddenTick
                return owner.hiddenOf(tab).contains(categoryId)
            }
            else -> {
                val id = p1 as String
                val name = p2 as String
                // Names are trimmed and cut to 20 characters, so "  Kids room  " becomes "Kids
                // room". A blank name leaves the stored profiles unchanged.
                val clean = name.trim().take(20)
                if (clean.isNotEmpty()) {
                    Profiles.write(owner, Profiles.list(owner).map { if (it.id == id) it.copy(name = clean) else it })
                }
                // Profiles are reloaded even when nothing was written.
                owner.profiles = Profiles.list(owner)
                return Unit
            }
        }
    }
}
