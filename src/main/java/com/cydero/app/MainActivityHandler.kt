/*
 * Maps a fixed integer id to a one-argument callback on a MainActivity; each branch casts its
 * argument to the type that branch expects. Branches manage profiles and accounts through
 * Profiles, Accounts and SharedPreferences, read playback progress, open content or start the
 * player. A wrong argument type throws ClassCastException at the cast. Branches that change stored
 * profiles or accounts then reread the list into the activity, so its fields match what was
 * written.
 */
package com.cydero.app

import android.content.Context
import android.content.Intent
import com.cydero.app.ui.HomeTab
import com.cydero.app.xtream.Account
import com.cydero.app.xtream.Episode
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

class MainActivityHandler(private val activity: MainActivity, private val classId: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (classId) {
        0 -> {
            activity.login(p1 as Account, false, false)
            return Unit
        }
        1 -> {
            return run {
                    // If visible is empty, the hidden set is kept unchanged as a copy. Otherwise
                    // the visible names are removed from it: hidden {a,b,c} with visible {b}
                    // becomes {a,c}.
                    val visible = p1 as Set<String>
                    val hidden = activity.hiddenChannels()
                    activity.setHiddenChannels(
                        if (visible.isEmpty()) hidden.toSet() else (hidden - visible).toMutableSet(),
                    )
                }
        }
        2 -> {
            return run {
                    val name = (p1 as String).trim()
                    val profiles = Profiles.list(activity)
                    // No profile is added once five exist, but the list is still reread below.
                    if (profiles.size < 5) {
                        // Taken ids are the current ids plus removed ids, and the first free "pN"
                        // with N in 2..99 is chosen. For example, if p1 and p2 exist and p3 was
                        // removed, the new id is p4. If all of them are taken, first throws
                        // NoSuchElementException.
                        val id = generateSequence(profiles.map { it.id }.toSet() + Profiles.removedIds(activity)) { it }
                            .first().let {
                                (2..99).map { n -> "p$n" }.first { candidate -> candidate !in it }
                            }
                        // cor inédita
                        val color = Profiles.COLORS.firstOrNull { c -> profiles.none { it.color == c } }
                            ?: Profiles.COLORS[profiles.size % Profiles.COLORS.size]
                        // A blank name becomes "Perfil" plus the next count, and any name is cut
                        // to 20 characters.
                        Profiles.write(
                            activity,
                            profiles + Profiles.Profile(
                                id = id,
                                name = name.ifEmpty { "Perfil ${profiles.size + 1}" }.take(20),
                                color = color,
                                kids = false,
                            ),
                        )
                    }
                    activity.profiles = Profiles.list(activity)
                }
        }
        3 -> {
            return run {
                    val id = p1 as String
                    // Profile p1 can never be deleted; it is the fallback current profile.
                    if (id != "p1") {
                        val remaining = Profiles.list(activity).filterNot { it.id == id }
                        Profiles.write(activity, remaining)
                        // The id is added to the "removed" list, so case 2 will not reuse it.
                        activity.getSharedPreferences("profiles", Context.MODE_PRIVATE)
                            .edit().putString("removed", (Profiles.removedIds(activity) + id).joinToString(",")).apply()
                        if (Profiles.currentId(activity) == id) Profiles.setCurrent(activity, "p1")
                    }
                    activity.profiles = Profiles.list(activity)
                    // Compares against the activity's in-memory current id and switches to the
                    // stored current, which may have just been reset to p1.
                    if (activity.currentProfileId == id) activity.switchProfile(Profiles.currentId(activity))
                }
        }
        4 -> {
            return run {
                    val id = p1 as String
                    // An unknown id ends the branch with no write.
                    val profile = activity.profiles.find { it.id == id } ?: return@run
                    Profiles.write(activity, Profiles.list(activity).map { if (it.id == id) it.copy(kids = !profile.kids) else it })
                    activity.profiles = Profiles.list(activity)
                    // Parental rules are reapplied only when the toggled profile is the active
                    // one.
                    if (id == activity.currentProfileId) activity.applyParental()
                }
        }
        5 -> {
            return run { activity.season = (p1 as Number).toInt() }
        }
        6 -> {
            // Episode progress is stored under "ep:" plus the episode id.
            return Progress.get(activity, "ep:${(p1 as Episode).id}")
        }
        7 -> {
            activity.hideChAsk = p1 as ChannelGroup
            return Unit
        }
        8 -> {
            return run {
                    val item = p1 as Recent.Item
                    if (item.kind == "movie") {
                        activity.openMovie(Movie(item.id, item.title, item.poster, null, item.extension ?: "mp4", null, 0L, null))
                    } else {
                        activity.openSeries(Series(item.id, item.title, item.poster, null))
                    }
                }
        }
        9 -> {
            // Falls back to a fixed default string when no category is stored for the tab.
            return activity.categoryOf[p1 as HomeTab] ?: "\u0000todos"
        }
        10 -> {
            // Returns null for fractions of 0.95 or more, so 0.97 gives null and 0.5 gives 0.5; a
            // missing record also gives null.
            return Progress.get(activity, "vod:${(p1 as Movie).streamId}")?.fraction?.takeIf { it < 0.95f }
        }
        11 -> {
            activity.openSearch(p1 as HomeTab)
            return Unit
        }
        12 -> {
            return run {
                    val account = p1 as Account
                    val sharedPreferences = activity.getSharedPreferences("session", Context.MODE_PRIVATE)
                    val current = sharedPreferences.getString("current", null)
                    // Removes every saved account whose key matches, and clears the current
                    // session only when it pointed at this account.
                    Accounts.write(
                        activity,
                        Accounts.list(activity).filterNot { Accounts.key(it) == Accounts.key(account) },
                        if (current == Accounts.key(account)) null else current,
                    )
                    // Deletes the cached live, movies and series files for the removed account.
                    listOf("live", "movies", "series").forEach { Portal.file(activity, account, it).delete() }
                    activity.savedAccounts = Accounts.list(activity)
                }
        }
        13 -> {
            activity.hideChAsk = p1 as ChannelGroup
            return Unit
        }
        14 -> {
            return run {
                    val url = p1 as String
                    // Queues the URL as a single item at index 0, titled with the text after the
                    // last '/': "x/y/a.ts" gives "a.ts", and a URL without '/' is used whole.
                    PlayQueue.set(0, listOf(PlayItem(url.substringAfterLast('/', url), url)))
                    activity.startActivity(Intent(activity, PlayerActivity::class.java))
                }
        }
        else -> {
            // Any id not listed above stores its numeric argument as an Int in updateProgress.
            return run { activity.updateProgress = (p1 as Number).toInt() }
        }
        }
    }
}
