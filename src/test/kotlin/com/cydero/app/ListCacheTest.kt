/*
 * Round-trips the live, movie and series lists of one account through ListCache against the shared
 * stub server. It checks that each read returns what was written and that live entries carry
 * parsed channel quality keyed by stream id. It also checks that a live entry gives the same
 * fingerprint Portal computes, that files are kept per account and tab, and that a corrupt file is
 * treated as missing.
 */
package com.cydero.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.cydero.app.xtream.Account
import com.cydero.app.xtream.XtreamApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListCacheTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun listsRoundTripAndKeepTheirFingerprint() = runBlocking {
        val account = Account(Stubs.base, "demo", "demo123")
        val api = XtreamApi(account, "test")
        // Nothing is cached for this account yet, so the read returns null rather than an empty
        // entry.
        assertNull(ListCache.readLive(ctx, account))
        val liveCats = api.liveCategories(); val live = api.liveChannels()
        ListCache.writeLive(ctx, account, liveCats, live)
        val liveEntry = ListCache.readLive(ctx, account)!!
        assertEquals(live, liveEntry.items)
        assertEquals(liveCats, liveEntry.categories)
        // Parsed quality is looked up by stream id, and stream 105 must parse exactly like this
        // name.
        assertEquals(ChannelQuality.parsed("Jornal 24 FHD H.265"), liveEntry.parsed!!["105"])
        assertEquals(Portal.fingerprint(liveCats, live), liveEntry.fingerprint())

        val movies = api.movies(); val series = api.series()
        ListCache.writeMovies(ctx, account, api.movieCategories(), movies)
        ListCache.writeSeries(ctx, account, api.seriesCategories(), series)
        assertEquals(movies, ListCache.readMovies(ctx, account)!!.items)
        assertEquals(series, ListCache.readSeries(ctx, account)!!.items)
        // files under lists/, one per account and tab; another account has none
        assertEquals("lists", Portal.file(ctx, account, "live").parentFile!!.name)
        // Changing only the username gives a different account, so it has its own file, which does
        // not exist yet.
        assertNull(ListCache.readMovies(ctx, account.copy(username = "outro")))
        // an unreadable file reads as absent and is dropped
        Portal.file(ctx, account, "series").writeText("lixo")
        assertNull(ListCache.readSeries(ctx, account))
        assertEquals(false, Portal.file(ctx, account, "series").exists())
    }
}
