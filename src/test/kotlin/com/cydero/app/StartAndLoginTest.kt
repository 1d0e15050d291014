/*
 * UI tests for the first screens on a small TV layout. They cover the update prompt shown before
 * the login form, Xtream login against the stub panel, adding an M3U link, and logging out, back
 * in and removing a saved account. They also cover playing a typed link. Each test checks the
 * screen text and, where something is saved, reads Accounts or PlayQueue back directly.
 */
package com.cydero.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.cydero.app.xtream.Account
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 1, 3, 4, 5, 14: start, log in, M3U list, saved accounts, play a link. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class StartAndLoginTest {
    @get:Rule val rule = appRule()
    private val ctx: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun startOffersTheUpdateThenTheLoginForm() {
        rule.waitText("Nova versão disponível")
        // Depois dismisses the update prompt, which covers the login form until then.
        rule.click("Depois")
        rule.waitText("Entrar com servidor")
    }

    @Test
    fun xtreamLoginOpensHomeAndSavesTheAccount() {
        rule.login()
        rule.waitText("demo")
        rule.waitText("Subscription: ")
        // The saved account must equal one built from just the server, user and password.
        assertEquals(Account(Stubs.base, "demo", "demo123"), Accounts.load(ctx))
    }

    @Test
    fun wrongPasswordGivesItsMessage() {
        rule.login(pass = "errada")
        rule.waitText("Usuário ou senha incorretos.")
    }

    @Test
    fun m3uLinkAddsAListWithLiveMoviesAndSeries() {
        rule.click("Depois")
        rule.type("Link da lista", "${Stubs.base}/m3u/demo/demo123/lista.m3u")
        rule.click("Adicionar lista")
        // The test polls until the current account's kind is m3u before opening the tabs.
        rule.waitFor { Accounts.load(ctx)?.kind == "m3u" }
        rule.click("TV ao vivo")
        rule.waitText("Todos (11)")
        rule.click("Filmes")
        // Only six movies are counted here while adult content stays locked.
        rule.waitText("Todos (6)") // "Noite Quente" sits in the adult category
    }

    @Test
    fun savedAccountsLogOutLogInAgainAndRemove() {
        rule.login()
        rule.waitText("Subscription: ")
        rule.click("Sair")
        rule.waitText("Contas salvas")
        rule.click("demo")
        rule.waitText("Subscription: ")
        rule.click("Sair")
        rule.click("Remover")
        // Removal is checked in storage by polling until no account is left.
        rule.waitFor { Accounts.list(ctx).isEmpty() }
    }

    @Test
    fun playALinkFromTheTestArea() {
        rule.click("Depois")
        rule.type("Tocar um link", "${Stubs.base}/movie/demo/demo123/1001.mp4")
        rule.click("Tocar link")
        // The player is not launched; the test only checks that the intent targets PlayerActivity
        // and that the queue holds just the typed URL.
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component!!.className)
        assertEquals("${Stubs.base}/movie/demo/demo123/1001.mp4", PlayQueue.current()!!.url)
        assertTrue(PlayQueue.items.size == 1)
    }
}
