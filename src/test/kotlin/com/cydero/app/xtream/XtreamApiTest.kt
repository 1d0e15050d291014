/*
 * Checks XtreamApi against the test server from Stubs, with the demo/demo123 account by default.
 * Each test builds a fresh client through api(), runs its suspend calls under runBlocking and
 * compares the results with that server's data. Error cases go through failure, which hands back
 * the thrown XtreamException so its message or retry flag can be checked.
 */
package com.cydero.app.xtream

import com.cydero.app.Stubs
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XtreamApiTest {

    private fun api(user: String = "demo", pass: String = "demo123", server: String = Stubs.base) =
        XtreamApi(Account(server, user, pass), "test")

    /**
     * If the block returns normally, fail throws an AssertionError, which is not caught here; the
     * extra throw gives that branch the type Nothing so the expression types as XtreamException.
     */
    private fun failure(block: suspend () -> Unit): XtreamException = try {
        runBlocking { block() }
        fail("no error"); throw AssertionError()
    } catch (e: XtreamException) { e }

    @Test
    fun loginReadsTheAccountInfo() = runBlocking {
        val info = api().login()
        assertEquals("Active", info.status)
        assertEquals("2", info.maxConnections)
        assertEquals(listOf("m3u8", "ts"), info.outputFormats)
        // Expiry is turned into days (86,400,000 ms each), so the account must expire between 364
        // and 365 days from now.
        val days = (info.expiresAt!!.time - System.currentTimeMillis()) / 86_400_000.0
        assertTrue(days in 364.0..365.0)
    }

    @Test
    fun loginErrorsGiveTheAppsMessages() {
        assertEquals("Usuário ou senha incorretos.", failure { api(pass = "errada").login() }.message)
        assertTrue(failure { api("velho", "velho123").login() }.message!!.startsWith("Conta vencida no servidor (vence em "))
        // Port 0 takes a free port and use closes it at once, so connecting there is refused.
        val closed = ServerSocket(0).use { it.localPort }
        val down = failure { api(server = "http://127.0.0.1:$closed").login() }
        // A refused connection must count as a network failure, which is what retryable reports.
        assertTrue(down.retryable)
    }

    @Test
    fun listsAndDetails() = runBlocking {
        val a = api()
        assertEquals(listOf("Notícias", "Esportes", "Infantil", "Adultos +18"), a.liveCategories().map { it.name })
        val live = a.liveChannels()
        assertEquals(12, live.size)
        assertEquals(LiveChannel("101", 1, "Jornal 24 SD", "${Stubs.base}/images/live-101.png", "1"), live[0])
        assertEquals("${Stubs.base}/live/demo/demo123/101.ts", a.liveUrl(live[0], "ts"))
        val movies = a.movies()
        assertEquals(7, movies.size)
        val vizinho = movies.first { it.streamId == "1003" }
        assertEquals("8.1", vizinho.rating)
        // A movie without a rating must read as null, not as an empty string.
        assertEquals(null, movies.first { it.streamId == "1004" }.rating)
        assertEquals(null, movies.first { it.streamId == "1007" }.categoryId)
        val info = a.movieInfo(movies.first { it.streamId == "1002" })
        assertEquals("Uma equipe resgata reféns numa ilha.", info.plot)
        assertEquals("mkv", info.extension)
        assertEquals("${Stubs.base}/images/backdrop-movie-1002.png", info.backdrop)
        assertEquals(4, a.movieCategories().size)
        val series = a.series()
        assertEquals(listOf("Cidade Alta", "Turma do Parque", "Planeta Azul"), series.map { it.name })
        assertEquals(3, a.seriesCategories().size)
        val si = a.seriesInfo(series[0])
        // Seasons are the distinct season numbers of the episodes, in episode order.
        assertEquals(listOf(1, 2), si.seasons)
        assertEquals(listOf("5011", "5012", "5021", "5022"), si.episodes.map { it.id })
        assertEquals("Leo Maia, Ana Rios", si.cast)
        // The third episode, 5021, gets its own .mkv extension in the URL.
        assertEquals("${Stubs.base}/series/demo/demo123/5021.mkv", a.episodeUrl(si.episodes[2]))
    }

    @Test
    fun shortEpgIsDecodedAndRunsFromNow() = runBlocking {
        val epg = api().shortEpg("101", 4)
        assertEquals(4, epg.size)
        val now = System.currentTimeMillis()
        // The first entry must be the one airing now.
        assertTrue(epg[0].startMs <= now && now < epg[0].endMs)
        assertTrue(epg.all { it.title in setOf("Jornal da Manhã", "Giro da Tarde", "Jornal da Noite") })
        assertEquals(epg.sortedBy { it.startMs }, epg)
        // An unknown stream gives an empty guide rather than an error.
        assertEquals(emptyList<EpgEntry>(), api().shortEpg("999", 4))
    }
}
