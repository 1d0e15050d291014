/*
 * Exercises browsing end to end on a 1920×1080 TV configuration. Each test logs in against the
 * stubs, clicks through sections, categories and posters, and checks what shows and what PlayQueue
 * holds when PlayerActivity starts. Some tests seed Progress or TopChannels first to shape the
 * home feed or the resume choice.
 */
package com.cydero.app

import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.requestFocus
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 7 to 12: loading the lists, the home feed, live TV, the sections and the details. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class BrowseTest {
    @get:Rule val rule = appRule()
    private val ctx: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Runs before each test: login puts off the update and signs in as demo, and every test is
     * held until "Subscription: " is on screen.
     */
    @Before fun logIn() {
        rule.login()
        rule.waitText("Subscription: ")
    }

    /**
     * nextStartedActivity takes the oldest recorded launch off Robolectric's queue, so two calls
     * in one test check two separate launches.
     */
    private fun startedPlayer() = assertEquals(PlayerActivity::class.java.name, shadowOf(rule.activity).nextStartedActivity.component!!.className)

    @Test
    fun listsLoadInTurnAndAreCached() {
        val account = Accounts.load(ctx)!!
        // Waits until the cache files for all three lists exist before opening Séries.
        rule.waitFor { listOf("live", "movies", "series").all { Portal.file(ctx, account, it).exists() } }
        rule.click("Séries")
        rule.waitText("Todos (3)")
    }

    @Test
    fun homeFeedShowsContinueWatchingAndMostWatched() {
        rule.click("Filmes")
        rule.click("Ação (2)")
        rule.clickPoster(0)
        rule.click("Assistir")
        // Seeds both home rows: one minute into a 112-minute film (60 000 of 6 720 000 ms), then
        // below it one hit on stream 201.
        Progress.save(ctx, "vod:1001", 60_000, 6_720_000)
        TopChannels.hit(ctx, Accounts.load(ctx)!!, "201")
        rule.click("Voltar")
        rule.click("Início")
        rule.waitText("Continuar assistindo")
        rule.waitText("Esporte Total") // the group that holds stream 201
        assertTrue(rule.texts().none { "Turma Baby" in it }) // the row holds the watched channel alone
    }

    @Test
    fun homeFeedShufflesIntoTheMoviesSection() {
        rule.waitText("Sortear")
        rule.click("Sortear")
        rule.waitText("Buscar filme")
    }

    @Test
    fun liveChannelPlaysWithItsCategoryAsTheQueue() {
        rule.click("TV ao vivo")
        rule.click("Infantil (2)")
        rule.click("Turma Baby")
        startedPlayer()
        // The URL is built as base/live/user/password/streamId.ts with the demo credentials used
        // at login.
        assertEquals("${Stubs.base}/live/demo/demo123/311.ts", PlayQueue.current()!!.url)
        // Two items, the count shown in "Infantil (2)".
        assertEquals(2, PlayQueue.items.size)
    }

    @Test
    fun movieCategoryThenDetailThenPlay() {
        rule.click("Filmes")
        rule.click("Ação (2)")
        rule.clickPoster(0) // newest first: Corrida Final
        rule.waitText("Um piloto disputa a última corrida da carreira.")
        rule.click("Assistir")
        startedPlayer()
        assertEquals("${Stubs.base}/movie/demo/demo123/1001.mp4", PlayQueue.current()!!.url)
        assertEquals("vod:1001", PlayQueue.current()!!.progressKey)
    }

    @Test
    @Config(qualifiers = "w480dp-h854dp-port")
    fun narrowCategoryRowKeepsFocusOnTheChosenChip() {
        rule.click("TV ao vivo")
        rule.waitText("Notícias (6)")
        rule.onAllNodes(hasText("Notícias (6)") and hasClickAction())[0].requestFocus()
        rule.waitText("Jornal 24")
        // Ten ticks, 500 ms on both clocks, let delayed focus or scroll work finish before focus
        // is checked.
        repeat(10) { tick() }
        assertTrue(rule.focusedShows("Notícias (6)"))
    }

    @Test
    fun guideShowsTheChannelsShortEpg() {
        rule.click("TV ao vivo")
        rule.click("Notícias (6)")
        rule.click("Guia")
        rule.waitText("Jornal da")
    }

    @Test
    fun movieResumesFromTheSavedPositionOrFromTheStart() {
        // Seeds a 90 000 ms position out of 6 720 000 ms before the detail opens, for the
        // Continuar de button.
        Progress.save(ctx, "vod:1001", 90_000, 6_720_000)
        rule.click("Filmes")
        rule.click("Ação (2)")
        rule.clickPoster(0)
        rule.click("Continuar de")
        startedPlayer()
        assertEquals(false, PlayQueue.current()!!.fromStart)
        rule.click("Do início")
        startedPlayer()
        assertEquals(true, PlayQueue.current()!!.fromStart)
    }

    @Test
    fun seriesDetailPlaysAnEpisodeWithTheSeasonAsQueue() {
        rule.click("Séries")
        rule.click("Drama (1)")
        rule.clickPoster(0) // Cidade Alta
        rule.click("O Começo")
        startedPlayer()
        assertEquals("${Stubs.base}/series/demo/demo123/5011.mp4", PlayQueue.current()!!.url)
        // At least two, since the queue holds the season's episodes.
        assertTrue(PlayQueue.items.size >= 2)
    }
}
