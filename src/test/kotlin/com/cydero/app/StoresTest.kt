/*
 * Unit tests for the on-device stores, with no UI. They cover Favorites and Hidden, which are kept
 * per profile and account, plus Recent, Progress and TopChannels, and Parental's PIN and category
 * filter. Favorites follows the current profile set through Profiles.setCurrent, so the first test
 * switches to p2 and back to p1; Hidden takes the profile as an argument. Parental.apply is
 * checked on three categories and four items, one with no category, under each mix of the kids
 * flag, hidden categories and the global adult unlock.
 */
package com.cydero.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.cydero.app.xtream.Account
import com.cydero.app.xtream.Category
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoresTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * Two accounts that differ in server and user, used to show the stores keep them apart.
     */
    private val a = Account("http://a.example", "ana", "1")
    private val b = Account("http://b.example", "bia", "2")

    private fun fav(account: Account, id: String) =
        Favorites.Item(account.server + "|" + account.username, "movie", id, "Filme $id", null, 0, null, "mp4")

    @Test
    fun favouritesAndHiddenAreKeptPerProfileAndAccount() {
        // toggle returns true when it adds the item and false when it removes it, as the later
        // call under p1 shows.
        assertTrue(Favorites.toggle(ctx, a, fav(a, "1")))
        Favorites.toggle(ctx, b, fav(b, "2"))
        assertTrue(Favorites.isFavorite(ctx, a, "movie", "1"))
        assertFalse(Favorites.isFavorite(ctx, b, "movie", "1"))
        assertFalse(Favorites.isFavorite(ctx, a, "series", "1"))
        Profiles.setCurrent(ctx, "p2")
        assertFalse(Favorites.isFavorite(ctx, a, "movie", "1"))
        Favorites.toggle(ctx, a, fav(a, "3"))
        assertEquals(listOf("p2|http://a.example|ana"), Favorites.all(ctx).filter { it.id == "3" }.map { it.account })
        Profiles.setCurrent(ctx, "p1")
        assertFalse(Favorites.toggle(ctx, a, fav(a, "1")))
        assertFalse(Favorites.isFavorite(ctx, a, "movie", "1"))

        Hidden.set(ctx, "p1", a, "MOVIES", setOf("10"))
        Hidden.set(ctx, "p1", a, "CHANNELS", setOf("101"))
        assertEquals(setOf("10"), Hidden.get(ctx, a, "p1", "MOVIES"))
        assertEquals(setOf("101"), Hidden.get(ctx, a, "p1", "CHANNELS"))
        assertEquals(emptySet<String>(), Hidden.get(ctx, a, "p2", "MOVIES"))
        assertEquals(emptySet<String>(), Hidden.get(ctx, b, "p1", "MOVIES"))
    }

    @Test
    fun recentProgressAndMostWatched() {
        // Every item belongs to account a; only id and time change between calls.
        fun item(id: String, time: Long) = Recent.Item(Recent.accountId(ctx, a), "movie", id, "F$id", null, "mp4", "vod:$id", null, time)
        Recent.put(ctx, item("1", 100))
        Recent.put(ctx, item("2", 300))
        Recent.put(ctx, item("1", 500))
        // Putting id 1 again at time 500 replaces its entry and moves it ahead of id 2 (time 300):
        // newest first, with no duplicate.
        assertEquals(listOf("1", "2"), Recent.all(ctx).map { it.id })
        // Removal matches on the item, not its time, since time 0 still removes id 1.
        Recent.remove(ctx, item("1", 0))
        assertEquals(listOf("2"), Recent.all(ctx).map { it.id })

        assertNull(Progress.get(ctx, "vod:1"))
        Progress.save(ctx, "vod:1", 60_000, 240_000)
        // 60 000 of 240 000 ms gives 0.25, and that position is offered for resume.
        assertEquals(0.25f, Progress.get(ctx, "vod:1")!!.fraction)
        assertEquals(60_000L, Progress.resumeAt(ctx, "vod:1"))
        Progress.save(ctx, "vod:1", 20_000, 240_000) // too early to resume
        assertNull(Progress.resumeAt(ctx, "vod:1"))
        Progress.save(ctx, "vod:1", 230_000, 240_000) // watched to the end
        assertNull(Progress.resumeAt(ctx, "vod:1"))
        Progress.save(ctx, "ep:7", 45_000, 0) // duration unknown (live-like)
        // With a duration of 0 no end check applies, and the saved position is still returned.
        assertEquals(45_000L, Progress.resumeAt(ctx, "ep:7"))

        TopChannels.hit(ctx, a, "101")
        TopChannels.hit(ctx, a, "202")
        TopChannels.hit(ctx, a, "202")
        // The pause gives 303's hit a later time than the others, so hits differ in time as well
        // as count.
        Thread.sleep(2)
        TopChannels.hit(ctx, a, "303")
        val hits = TopChannels.read(ctx, a)
        assertEquals(2, hits["202"]!!.count)
        // DescendingComparator is used with 4 as given; whatever the order of ties, 202 with two
        // hits must come first.
        val order = hits.entries.sortedWith(DescendingComparator(4)).map { it.key }
        assertEquals("202", order[0])
        // Hits recorded for account a are not visible under account b.
        assertEquals(emptyMap<String, TopChannels.Hit>(), TopChannels.read(ctx, b))
    }

    @Test
    fun pinAndTheAdultAndKidsFilter() {
        // No PIN is set yet, so any check fails.
        assertFalse(Parental.checkPin(ctx, "1234"))
        Parental.setPin(ctx, "1234")
        assertTrue(Parental.checkPin(ctx, "1234"))
        assertFalse(Parental.checkPin(ctx, "4321"))
        assertEquals(Parental.hash("1234"), ctx.getSharedPreferences("parental", Context.MODE_PRIVATE).getString("pin", null))

        val cats = listOf(Category("1", "Notícias"), Category("3", "Infantil"), Category("4", "Adultos +18"))
        val items = listOf("n" to "1", "k" to "3", "x" to "4", "s" to null)
        Parental.adultUnlocked = false
        // While locked, x in the adult category is dropped and the uncategorised s stays; with the
        // kids flag only the Infantil item k remains; hiding category 1 drops n.
        assertEquals(listOf("n", "k", "s"), Parental.apply(cats, items, { it.second }, false, emptySet()).second.map { it.first })
        assertEquals(listOf("k"), Parental.apply(cats, items, { it.second }, true, emptySet()).second.map { it.first })
        assertEquals(listOf("k", "s"), Parental.apply(cats, items, { it.second }, false, setOf("1")).second.map { it.first })
        Parental.adultUnlocked = true
        try {
            // Once unlocked, x returns in normal mode, but kids mode still keeps only k.
            assertEquals(listOf("n", "k", "x", "s"), Parental.apply(cats, items, { it.second }, false, emptySet()).second.map { it.first })
            assertEquals(listOf("k"), Parental.apply(cats, items, { it.second }, true, emptySet()).second.map { it.first })
        } finally {
            Parental.adultUnlocked = false
        }
    }
}
