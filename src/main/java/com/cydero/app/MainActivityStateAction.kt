/*
 * Wraps one of several no-argument MainActivity actions as a Function0, chosen by classId at
 * construction. Id 0 builds a LivePreview, ids 1 to 8 toggle, clear, set or stop one piece of
 * activity state and return Unit, and any other id opens settings and returns true.
 */
package com.cydero.app

/** Zero-argument actions on MainActivity, selected by classId. */
class MainActivityStateAction(private val activity: MainActivity, private val classId: Int) :
    Function0<Any?> {
    /**
     * classId is checked on each call, so the same instance repeats its action every time it is
     * invoked.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> LivePreview(activity)
        1 -> {
            activity.liveGuide = !activity.liveGuide
            Unit
        }
        2 -> {
            activity.restoreFocusKey = null
            Unit
        }
        3 -> {
            activity.favoritesOpen = true
            Unit
        }
        4 -> {
            activity.preview.stop()
            Unit
        }
        5 -> {
            activity.section = null
            Unit
        }
        6 -> {
            activity.hideAsk = null
            Unit
        }
        7 -> {
            activity.hideChAsk = null
            Unit
        }
        8 -> {
            activity.pinAsk = null
            Unit
        }
        else -> {
            activity.detail = MainActivity.Detail.SettingsD
            true
        }
    }
}
