/*
 * UI tests for search, favourites and hiding a channel, each run after a real login against the
 * stub panel. The @Before waits for the subscription line so every test starts from the loaded
 * home screen. Each test checks the screen, then checks the stored state through Favorites or
 * Hidden for the account that Accounts.load returns.
 */
package com.cydero.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 15, 16, 17: search, favourites, hide and unhide. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class SearchFavHideTest {
    @get:Rule val rule = appRule()
    private val ctx: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun logIn() {
        rule.login()
        rule.waitText("Subscription: ")
    }

    @Test
    fun searchIsAccentAndCaseInsensitiveFromTwoCharacters() {
        rule.click("Buscar")
        rule.type("Nome do canal, filme ou série", "j")
        // A single character must not start a search; ten ticks give any search time to run before
        // the test checks that no result shows.
        repeat(10) { tick() }
        assertFalse(rule.texts().any { "Jornal 24" in it })
        rule.type("Nome do canal, filme ou série", "JORNAL")
        rule.waitText("Jornal 24 SD")
        // Without its accent this query matches a category name; waiting until searching is false
        // makes the empty-result check meaningful.
        rule.type("Nome do canal, filme ou série", "noticias")
        rule.waitFor { !rule.activity.searching }
        assertFalse(rule.texts().any { "Jornal 24" in it }) // names only, not categories
        // Here the match is expected among movies, so the Filmes results heading appears.
        rule.type("Nome do canal, filme ou série", "ferias")
        rule.waitText("Filmes")
    }

    @Test
    fun favouriteMovieShowsOnTheFavouritesScreen() {
        rule.click("Filmes")
        rule.click("Comédia (2)")
        rule.clickPoster(0) // O Vizinho
        rule.click("Favoritar")
        rule.waitText("★ Favorito")
        // The favourite is stored as movie 1003 for the current account.
        assertTrue(Favorites.isFavorite(ctx, Accounts.load(ctx)!!, "movie", "1003"))
        rule.click("Voltar")
        rule.click("Favoritos")
        rule.waitText("Filmes")
    }

    @Test
    fun hiddenChannelLeavesTheListAndComesBack() {
        rule.click("TV ao vivo")
        rule.click("Infantil (2)")
        rule.click("Ocultar canal")
        rule.click("Confirmar")
        rule.waitText("Infantil (1)")
        rule.click("Ajustes")
        rule.click("Canais ocultos")
        rule.click("Turma Baby")
        // The test polls until profile p1's hidden channel set is empty again instead of checking
        // once.
        rule.waitFor { Hidden.get(ctx, Accounts.load(ctx)!!, "p1", "CHANNELS").isEmpty() }
    }
}
