/*
 * UI tests for the settings screen, profiles and the parental PIN, each starting after a login
 * with settings open. Choices made on screen are checked in the settings and parental shared
 * preferences and through Profiles and Parental. field() reaches text fields by their position
 * among nodes that accept set-text. The PIN test sets the global Parental.adultUnlocked flag back
 * to false so later tests start locked.
 */
package com.cydero.app

import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.AnnotatedString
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

/** Jobs 18, 19, 20: settings, profiles, parental control. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class SettingsProfilesParentalTest {
    @get:Rule val rule = appRule()
    private val ctx: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use reads the preferences through the current application context.
     */
    private val settings get() = ctx.getSharedPreferences("settings", Context.MODE_PRIVATE)

    @Before fun logInAndOpenSettings() {
        rule.login()
        rule.waitText("Subscription: ")
        rule.click("Ajustes")
        rule.waitText("QUALIDADE DOS CANAIS")
    }

    /** Types into the [i]th text field on screen (the PIN dialog's fields have no label). */
    private fun field(i: Int, text: String) {
        // Replaces the whole text through the semantics action, then waits for idle so the next
        // lookup sees the new state.
        rule.onAllNodes(hasSetTextAction())[i].performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString(text)) }
        rule.waitForIdle()
    }

    @Test
    fun settingsAreSavedAndShowTheDevice() {
        // Each click changes one option; the asserts read with defaults opposite to the expected
        // values, so a key that was never written fails.
        rule.click("Só HD")
        rule.click("Desligada")
        rule.click("Desligado")
        assertEquals("HD", settings.getString("quality", null))
        assertFalse(settings.getBoolean("preview", true))
        assertFalse(settings.getBoolean("auto_fallback", true))
        rule.waitText(DeviceId.get(ctx))
    }

    @Test
    fun profilesAreAddedUpToFive() {
        // Four new profiles plus the one present at start make five, and at that count the add
        // button disappears.
        for (name in listOf("Ana", "Bia", "Caio", "Duda")) {
            rule.click("+ Novo perfil")
            rule.type("Nome", name)
            rule.click("Salvar")
            rule.waitText(name)
        }
        assertEquals(5, Profiles.list(ctx).size)
        assertFalse(rule.texts().any { "Novo perfil" in it })
        // deleting: p1 stays, another goes and its id is never given again
        rule.runOnUiThread { MainActivityHandler(rule.activity, 3)("p1"); MainActivityHandler(rule.activity, 3)("p2"); MainActivityHandler(rule.activity, 2)("Eva") }
        assertEquals(listOf("p1", "p3", "p4", "p5", "p6"), Profiles.list(ctx).map { it.id })
    }

    @Test
    fun pinIsCreatedHashedAndUnlocksTheAdultCategories() {
        rule.click("Criar PIN")
        field(0, "1234"); field(1, "1234")
        // exact = true picks the button labelled only Criar, not Criar PIN.
        rule.click("Criar", exact = true)
        rule.waitFor { rule.activity.hasPin }
        // The stored PIN is Parental.hash of the digits, not the digits themselves.
        assertEquals(Parental.hash("1234"), ctx.getSharedPreferences("parental", Context.MODE_PRIVATE).getString("pin", null))
        rule.click("Liberar conteúdo adulto")
        field(0, "9999")
        rule.click("OK", exact = true)
        rule.waitText("PIN errado.")
        field(0, "1234")
        rule.click("OK", exact = true)
        rule.waitText("Conteúdo adulto liberado nesta sessão.")
        assertTrue(Parental.adultUnlocked)
        rule.click("Voltar")
        rule.click("TV ao vivo")
        // With adult content unlocked, the adult live category lists its one channel.
        rule.waitText("Adultos +18 (1)")
        // Parental's flag outlives this test in the JVM, so it is reset to keep later tests
        // locked.
        Parental.adultUnlocked = false
    }
}
