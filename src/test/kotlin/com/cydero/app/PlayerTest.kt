/*
 * UI tests that open PlayerActivity and check, through the stub panel's stream log, which URLs it
 * requests. waitStream polls that log with tick() for up to 20 seconds. The first test builds the
 * player from the intent the main screen started for a channel, then zaps with a channel-up key.
 * The second fills PlayQueue directly with an HD item on stream 999 that has an SD alternate on
 * stream 101.
 */
package com.cydero.app

import android.content.Context
import android.view.KeyEvent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 13: the player plays the queue item's stream, zaps, and records the most watched. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class PlayerTest {
    @get:Rule val rule = appRule()
    private val ctx: Context get() = ApplicationProvider.getApplicationContext()

    private fun waitStream(path: String) {
        val log = Stubs.server.panel.streamLog
        val end = System.currentTimeMillis() + 20_000
        // The loop ends when a request ending in the path appears or the deadline passes; on
        // failure the assertion reports the whole log.
        while (log.none { it.endsWith(path) } && System.currentTimeMillis() < end) tick()
        assertTrue("$path not requested: $log", log.any { it.endsWith(path) })
    }

    @Test
    fun playsTheChannelThenZapsToTheNext() {
        rule.login()
        rule.click("TV ao vivo")
        rule.click("Infantil (2)")
        rule.click("Turma Baby")
        // Robolectric records started activities without launching them, so the recorded intent is
        // built into a PlayerActivity by hand.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(rule.activity).nextStartedActivity).setup().get()
        waitStream("/live/demo/demo123/311.ts")
        // Playing once records exactly one hit for stream 311 under the current account.
        assertEquals(1, TopChannels.read(ctx, Accounts.load(ctx)!!)["311"]!!.count)
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP))
        waitStream("/live/demo/demo123/301.ts")
        // PlayQueue.index must now be 1, the item whose stream 301 was just requested.
        assertEquals(1, PlayQueue.index)
    }

    @Test
    fun failingQualityFallsBackToTheOtherOne() {
        rule.login()
        rule.waitText("Subscription: ")
        val live = "${Stubs.base}/live/demo/demo123/"
        PlayQueue.set(0, listOf(PlayItem("Jornal 24", live + "999.ts", 1, true, label = "HD", alternates = listOf("SD" to live + "101.ts"), streamId = "999")))
        // No intent is passed here; the test relies on the player reading the item set in
        // PlayQueue above.
        Robolectric.buildActivity(PlayerActivity::class.java).setup()
        waitStream("/live/demo/demo123/999.ts")
        waitStream("/live/demo/demo123/101.ts")
    }
}
