package com.cydero.app

import com.cydero.app.ui.HomeTab
import com.cydero.app.xtream.Movie
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Bound references to MainActivity members; `classId` selects the member.
class MainActivityLambda16(
    private val classId: Int,
    private val owner: MainActivity,
) : Function2<Any?, Any?, Any?> {

    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        val p1Any: Any? = p1
        val p2Any: Any? = p2
        when (this.classId) {
            0 -> {
                val tab = p1Any as HomeTab
                val g = p2Any as String
                val set = this.owner.hiddenOf(tab)
                val next = LinkedHashSet<String>()
                // Toggles g in the hidden set. Toggling c in {a, b} gives {a, b, c}, and toggling
                // a gives {b}. LinkedHashSet keeps the remaining order.
                if (set.contains(g)) {
                    var seen = false
                    for (e in set) {
                        if (!seen && e == g) {
                            seen = true
                        } else {
                            next.add(e)
                        }
                    }
                } else {
                    next.addAll(set + g)
                }
                // A fresh set is written on every call, never the one read from hiddenOf.
                this.owner.setHidden(tab, next)
                return kotlin.Unit
            }
            1 -> {
                val list = p1Any as List<ChannelGroup>
                val pos = (p2Any as Number).toInt()
                // pos indexes into list. Branches 1, 2, 5 and 7 all make the same call.
                this.owner.playChannels(list, pos)
                return kotlin.Unit
            }
            2 -> {
                val list = p1Any as List<ChannelGroup>
                val pos = (p2Any as Number).toInt()
                this.owner.playChannels(list, pos)
                return kotlin.Unit
            }
            3 -> {
                val sid = p1Any as String
                val ref: suspend String.() -> Any? = this.owner::guideEpg
                // p2 must be the caller's Continuation. The result is either the value or the
                // suspension marker, which is passed straight back.
                return ref.startCoroutineUninterceptedOrReturn(sid, p2Any as Continuation<Any?>)
            }
            4 -> {
                val movie = p1Any as Movie
                val ref: suspend Movie.() -> Any? = this.owner::movieBackdrop
                return ref.startCoroutineUninterceptedOrReturn(movie, p2Any as Continuation<Any?>)
            }
            5 -> {
                val rows = p1Any as List<ChannelGroup>
                val i = (p2Any as Number).toInt()
                this.owner.playChannels(rows, i)
                return kotlin.Unit
            }
            6 -> {
                val tab = p1Any as HomeTab
                val id = p2Any as String
                this.owner.selectCategory(tab, id)
                return kotlin.Unit
            }
            7 -> {
                val rows = p1Any as List<ChannelGroup>
                val i = (p2Any as Number).toInt()
                this.owner.playChannels(rows, i)
                return kotlin.Unit
            }
            else -> {
                val sid = p1Any as String
                val ref: suspend String.() -> Any? = this.owner::guideEpg
                return ref.startCoroutineUninterceptedOrReturn(sid, p2Any as Continuation<Any?>)
            }
        }
    }
}
