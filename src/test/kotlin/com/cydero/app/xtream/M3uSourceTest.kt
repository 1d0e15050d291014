/*
 * Reads the stub server's m3u_plus list through M3uSource and checks how it splits into live,
 * movie and series sections with their categories. The account stores the whole link as its server
 * with m3u as its kind. The URLs built for channels and episodes must match the stream URLs in the
 * list.
 */
package com.cydero.app.xtream

import com.cydero.app.Stubs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class M3uSourceTest {

    @Test
    fun theListSplitsIntoLiveMoviesAndSeries() = runBlocking {
        val link = "${Stubs.base}/get.php?username=demo&password=demo123&type=m3u_plus"
        // The account holds the full link as server, a display name as user and an empty password.
        val m3u = M3uSource(Account(link, "Lista", "", "m3u"), "test", false)
        assertEquals("Active", m3u.login().status)
        assertEquals(listOf("Notícias", "Esportes", "Infantil", "Adultos +18"), m3u.liveCategories().map { it.name })
        val live = m3u.liveChannels()
        assertEquals(12, live.size)
        // Index 1 is the second live entry, whose channel number is 2.
        assertEquals("Jornal 24 HD", live[1].name)
        assertEquals(2, live[1].num)
        assertEquals("${Stubs.base}/live/demo/demo123/102.ts", m3u.liveUrl(live[1], "ts"))
        assertEquals(7, m3u.movies().size)
        // This movie is expected under the category id Sem categoria.
        assertEquals("Sem categoria", m3u.movies().first { it.name == "Sem Rumo" }.categoryId)
        assertEquals(listOf("Drama", "Desenhos", "Documentários"), m3u.seriesCategories().map { it.name })
        val cidade = m3u.series().first { it.name == "Cidade Alta" }
        val info = m3u.seriesInfo(cidade)
        // The four episodes span seasons 1 and 2, and the last one maps to stream 5022 as mkv.
        assertEquals(listOf(1, 2), info.seasons)
        assertEquals(listOf("O Começo", "A Disputa", "Nova Ordem", "Fim de Jogo"), info.episodes.map { it.title })
        assertEquals("${Stubs.base}/series/demo/demo123/5022.mkv", m3u.episodeUrl(info.episodes[3]))
    }
}
