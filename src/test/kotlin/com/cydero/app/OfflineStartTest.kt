/*
 * Checks that the app opens on cached data when no server answers. The init block runs before the
 * rule field is initialised. It starts a private stub panel, logs in, saves the account, its info
 * and the live lists, then stops the panel. When appRule() launches the app, the live tab must
 * still list the 11 cached channels.
 */
package com.cydero.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.cydero.app.xtream.Account
import com.cydero.app.xtream.XtreamApi
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StubServer

/** Job 7: with the account info and the lists cached, the app opens on them while the server is down. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class OfflineStartTest {
    init {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        val panel = StubServer.start(0, Path.of("stubs/data"), false)
        val account = Account(panel.baseUrl(), "demo", "demo123")
        runBlocking {
            val api = XtreamApi(account, "test")
            Accounts.saveInfo(ctx, account, api.login())
            Accounts.save(ctx, account)
            ListCache.writeLive(ctx, account, api.liveCategories(), api.liveChannels())
        }
        // The panel is stopped before the rule launches the app, which makes the start offline.
        panel.stop()
    }
    @get:Rule val rule = appRule()

    @Test
    fun opensFromTheCacheWithoutTheServer() {
        rule.click("Depois")
        rule.click("TV ao vivo")
        rule.waitText("Todos (11)")
    }
}
