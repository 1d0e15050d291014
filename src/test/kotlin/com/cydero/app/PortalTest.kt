/*
 * Tests how Portal syncs site lists into the saved accounts, and its licence-state rules. Before
 * each test the shared stub server is started and a device code and key are stored in the device
 * preferences. Each sync case writes an account list and a current key with Accounts.write, runs
 * Portal.sync, then reads back Accounts.list and Accounts.load. Sync returns 2 for the two site
 * lists, 0 when the device code is unknown and null when the site cannot be reached.
 */
package com.cydero.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.cydero.app.xtream.Account
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PortalTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val local = Account("http://mine.example", "eu", "x")
    /**
     * The last constructor argument is the portal id: oldSite has id 1 with an old password, and
     * gone has id 9, which the site does not return.
     */
    private val oldSite = Account("http://old.example", "demo", "velha", "xtream", null, 1)
    private val gone = Account("http://gone.example", "z", "z", "xtream", null, 9)

    @Before
    fun device() {
        // Touching the lazy server starts it and points cydero.servers at it.
        Stubs.server
        ctx.getSharedPreferences("device", Context.MODE_PRIVATE).edit().putString("code", "AB:12:CD:34:EF:56").putString("key", "k").commit()
    }

    @Test
    fun syncMergesTheSiteListsIntoTheSavedAccounts() = runBlocking {
        Accounts.write(ctx, listOf(local, oldSite, gone), Accounts.key(local))
        assertEquals(2, Portal.sync(ctx))
        val merged = Accounts.list(ctx)
        // The local account stays first; gone (id 9) is dropped, oldSite is replaced by the site's
        // version of id 1, and the site's M3U link follows.
        assertEquals(listOf(local.server, Stubs.base, "${Stubs.base}/get.php?username=demo&password=demo123&type=m3u_plus"), merged.map { it.server })
        assertEquals(Account(Stubs.base, "demo", "demo123", "xtream", "ts", 1), merged[1])
        assertEquals("Lista M3U", merged[2].username)
        // The current account was the local one, so sync leaves it current.
        assertEquals(local, Accounts.load(ctx))

        // the current list, changed on the site, stays current under its new form
        Accounts.write(ctx, listOf(oldSite), Accounts.key(oldSite))
        Portal.sync(ctx)
        assertEquals(Account(Stubs.base, "demo", "demo123", "xtream", "ts", 1), Accounts.load(ctx))

        // a code the site does not know drops the site lists and keeps the local one
        ctx.getSharedPreferences("device", Context.MODE_PRIVATE).edit().putString("code", "00:00:00:00:00:00").commit()
        Accounts.write(ctx, listOf(local, oldSite), Accounts.key(oldSite))
        assertEquals(0, Portal.sync(ctx))
        assertEquals(listOf(local), Accounts.list(ctx))
        assertNull(Accounts.load(ctx))
    }

    @Test
    fun syncWithoutTheSiteChangesNothing() = runBlocking {
        val before = System.getProperty("cydero.servers")
        // Binding port 0 and closing the socket gives a port with nothing listening, so the site
        // cannot be reached.
        System.setProperty("cydero.servers", "http://127.0.0.1:" + java.net.ServerSocket(0).use { it.localPort })
        try {
            Accounts.write(ctx, listOf(local, gone), Accounts.key(gone))
            assertNull(Portal.sync(ctx))
            assertEquals(listOf(local, gone), Accounts.list(ctx))
            assertEquals(gone, Accounts.load(ctx))
        } finally {
            // Restoring the stub URL keeps later tests in this JVM talking to the stub server.
            System.setProperty("cydero.servers", before)
        }
    }

    @Test
    fun licenceStatusIsEffectiveAndBlocks() {
        val now = System.currentTimeMillis()
        // Builds a State from the status and the trial and paid times under test; the other two
        // arguments stay fixed.
        fun state(status: String, trial: Long = 0, paid: Long? = null) = License.State(status, trial, paid, null, now)
        // A trial that ended one second ago reads as expired, while one ending a day ahead stays
        // trial; active with a past paid time also turns expired, and active with no paid time
        // stays active.
        assertEquals("expired", Portal.effective(state("trial", trial = now - 1000)))
        assertEquals("trial", Portal.effective(state("trial", trial = now + 86_400_000)))
        assertEquals("expired", Portal.effective(state("active", paid = now - 1000)))
        assertEquals("active", Portal.effective(state("active", paid = now + 1000)))
        assertEquals("active", Portal.effective(state("active")))
        assertTrue(Portal.isBlocked(state("expired")))
        assertTrue(Portal.isBlocked(state("blocked")))
        assertTrue(Portal.isBlocked(state("trial", trial = now - 1000)))
        // key_mismatch does not block, and a null state never blocks.
        assertFalse(Portal.isBlocked(state("key_mismatch")))
        assertFalse(Portal.isBlocked(null))
    }
}
