/*
 * Turns captured values into a one-argument function. An id fixed at construction picks the body,
 * and owner and payload hold the values that body casts, so each id expects its own pair of types.
 * The bodies start movie playback, answer a pending PIN prompt, filter remote keys, route top-bar
 * destinations, forward category picks, and look up a list item before calling back. Movie
 * playback records a recent entry, sets the play queue and then opens PlayerActivity, in that
 * order.
 */
package com.cydero.app

import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import com.cydero.app.ui.HomeTab
import com.cydero.app.ui.TopDest

// Merged lambdas; `classId` selects the body, `owner` and `payload` hold its captured values.
class MainActivityPayloadHandler : Function1<Any?, Any?> {
    /**
     * Builds a PIN handler by mapping the prompt and activity to id 1, with the prompt as payload.
     */
    constructor(ask: MainActivity.PinAsk, owner: MainActivity) : this(owner, 1, ask)
    private val classId: Int
    /**
     * Typed Any? because for ids 2 to 6 this holds a callback, not the activity.
     */
    private val owner: Any?
    private val payload: Any?

    constructor(owner: Any?, classId: Int, payload: Any?) {
        this.classId = classId
        this.owner = owner
        this.payload = payload
    }

    override operator fun invoke(p1: Any?): Any? {
        when (this.classId) {
            0 -> {
                val fromStart = p1 as Boolean
                val movie = (this.payload as MainActivity.Detail.MovieD).movie
                val activity = this.owner as MainActivity
                val account = activity.account
                // With no account, nothing is recorded or played and Unit is returned.
                if (account != null) {
                    val source = Portal.get(activity, account)
                    val info = activity.movieInfo
                    // When movieInfo is not loaded, a null extension is passed, while the recent
                    // entry below falls back to the movie's own extension.
                    val url = source.movieUrl(movie, info?.extension)
                    val accountKey = Recent.accountId(activity, account)
                    val ext = info?.extension ?: movie.extension
                    val streamId = movie.streamId
                    // Stream 42 gives "vod:42". The queue item below uses the same key form,
                    // so the recent entry and the played item share one key.
                    val recentKey = "vod:" + streamId
                    val now = System.currentTimeMillis()
                    val item = Recent.Item(accountKey, "movie", streamId, movie.name, movie.poster, ext, recentKey, null, now)
                    Recent.put(activity, item)
                    val queueKey = "vod:" + movie.streamId
                    // The queue holds this single item from index 0, and fromStart is passed
                    // through to it.
                    PlayQueue.set(0, listOf(PlayItem(movie.name, url, null, false, queueKey, fromStart)))
                    // The player is started only after the queue has been set.
                    activity.startActivity(Intent(activity, PlayerActivity::class.java))
                }
                return Unit
            }
            1 -> {
                val pin = p1 as String
                val ask = this.payload as MainActivity.PinAsk
                val result = ask.onPin(pin)
                // A null result closes the prompt. Any other result is returned and the prompt
                // stays open.
                if (result == null) {
                    val activity = this.owner as MainActivity
                    // The identity check clears pinAsk only if it still holds this prompt, so a
                    // newer prompt set in the meantime survives.
                    if (activity.pinAsk === ask) {
                        activity.pinAsk = null
                    }
                }
                return result
            }
            2 -> {
                // Menu runs the action on key-down; a held Ok/Enter (key-repeat) runs it once and
                // the matching key-up is consumed.
                val event = p1 as KeyEvent
                val ev = event.nativeKeyEvent
                val trigger = this.owner as Function0<*>
                var consumed = false
                // Menu is consumed on both key-down and key-up, but the action runs only on
                // key-down.
                if (Key(ev.keyCode) == Key.Menu) {
                    if (event.type == KeyEventType.KeyDown) {
                        trigger()
                    }
                    consumed = true
                } else if (Key(ev.keyCode) == Key.DirectionCenter ||
                        Key(ev.keyCode) == Key.Enter ||
                        Key(ev.keyCode) == Key.NumPadEnter) {
                    val action = event.type
                    val swallow = this.payload as MutableState<Boolean>
                    // Held Ok/Enter (key-repeat) fires one "long press" action.
                    if (action == KeyEventType.KeyDown &&
                        ev.repeatCount > 0) {
                        // The flag limits the action to the first repeat. With repeat counts 1, 2
                        // and 3 in one hold, the action runs only at 1.
                        if (!swallow.value) {
                            swallow.value = true
                            trigger()
                        }
                        consumed = true
                    } else if (action == KeyEventType.KeyUp &&
                        swallow.value) {
                        swallow.value = false
                        consumed = true
                    }
                }
                // Returns false for any key the branches above did not claim, so it passes on to
                // other handlers.
                return consumed
            }
            3 -> {
                val dest = p1 as TopDest
                val select = this.owner as Function1<HomeTab, Any?>
                // LIVE, MOVIES and SERIES map to the HomeTab of the same name. SETTINGS runs the
                // payload callback, and any other destination does nothing.
                when (dest) {
                    TopDest.LIVE -> select(HomeTab.LIVE)
                    TopDest.MOVIES -> select(HomeTab.MOVIES)
                    TopDest.SERIES -> select(HomeTab.SERIES)
                    TopDest.SETTINGS -> (this.payload as Function0<*>).invoke()
                    else -> {}
                }
                return Unit
            }
            4 -> {
                // The owner callback receives the captured tab first, then the id.
                val id = p1 as String
                val tab = this.payload as HomeTab
                (this.owner as Function2<HomeTab, String, Any?>)(tab, id)
                return Unit
            }
            5 -> {
                // Forwards the entry's id and name, with the captured tab as the first argument.
                val entry = p1 as CatEntry
                val tab = this.payload as HomeTab
                (this.owner as Function3<HomeTab, String, String, Any?>)(tab, entry.id, entry.name)
                return Unit
            }
            6 -> {
                val idx = (p1 as Number).toInt()
                // For idx 2, the owner receives (2, list[2]). An index outside the list throws
                // before the owner is called.
                val item = (this.payload as List<*>)[idx]
                return (this.owner as Function2<Any?, Any?, Any?>)(idx, item)
            }
            else -> return Unit
        }
    }
}
