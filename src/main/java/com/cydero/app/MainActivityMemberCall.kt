/*
 * Adapts MainActivity members to a two-argument function. Each instance holds the activity and an
 * id fixed at construction, and invoke casts its two untyped arguments to the types that id's
 * member needs before forwarding them. Ids 0 and 6 act on a HomeTab and a category id. Ids 1, 2, 5
 * and 7 start channel playback at a position. Id 3, id 4 and any other id run a suspending member,
 * with the second argument as its continuation.
 */
package com.cydero.app

import com.cydero.app.ui.HomeTab
import com.cydero.app.xtream.Movie
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Bound references to MainActivity members; `classId` selects the member.
class MainActivityMemberCall(
    private val classId: Int,
    private val owner: MainActivity,
) : Function2<Any?, Any?, Any?> {

    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.classId) {
            0 -> {
                val tab = p1 as HomeTab
                val categoryId = p2 as String
                // The set read here is never changed; a fresh set is built and handed back through
                // setHidden.
                val set = this.owner.hiddenOf(tab)
                val next = LinkedHashSet<String>()
                // Toggles categoryId in the hidden set. Toggling c in {a, b} gives {a, b, c}, and
                // toggling a gives {b}. LinkedHashSet keeps the remaining order.
                if (set.contains(categoryId)) {
                    // The flag drops only the first element equal to categoryId, and every other
                    // element is copied in order.
                    var seen = false
                    for (e in set) {
                        if (!seen && e == categoryId) {
                            seen = true
                        } else {
                            next.add(e)
                        }
                    }
                } else {
                    // Set plus appends the new id after the existing ones, so the newly hidden
                    // category comes last.
                    next.addAll(set + categoryId)
                }
                this.owner.setHidden(tab, next)
                return Unit
            }
            1 -> {
                val list = p1 as List<ChannelGroup>
                // Any Number is accepted, so a Long 3 and an Int 3 both give position 3.
                val pos = (p2 as Number).toInt()
                this.owner.playChannels(list, pos)
                return Unit
            }
            2 -> {
                val list = p1 as List<ChannelGroup>
                val pos = (p2 as Number).toInt()
                this.owner.playChannels(list, pos)
                return Unit
            }
            3 -> {
                val sid = p1 as String
                val ref: suspend String.() -> Any? = this.owner::guideEpg
                // This returns either the member's result or the coroutine-suspended marker, so
                // the caller must pass a real Continuation as p2 and treat this call as a suspend
                // call.
                return ref.startCoroutineUninterceptedOrReturn(sid, p2 as Continuation<Any?>)
            }
            4 -> {
                val movie = p1 as Movie
                val ref: suspend Movie.() -> Any? = this.owner::movieBackdrop
                return ref.startCoroutineUninterceptedOrReturn(movie, p2 as Continuation<Any?>)
            }
            5 -> {
                val rows = p1 as List<ChannelGroup>
                val i = (p2 as Number).toInt()
                this.owner.playChannels(rows, i)
                return Unit
            }
            6 -> {
                val tab = p1 as HomeTab
                val id = p2 as String
                this.owner.selectCategory(tab, id)
                return Unit
            }
            7 -> {
                val rows = p1 as List<ChannelGroup>
                val i = (p2 as Number).toInt()
                this.owner.playChannels(rows, i)
                return Unit
            }
            else -> {
                // Every id outside 0 to 7, including negative ones, takes the same path as id 3.
                val sid = p1 as String
                val ref: suspend String.() -> Any? = this.owner::guideEpg
                return ref.startCoroutineUninterceptedOrReturn(sid, p2 as Continuation<Any?>)
            }
        }
    }
}
