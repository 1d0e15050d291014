/*
 * Checks that signing in with two stored profiles, the kids one current, shows the profile picker.
 * It also checks that switching to the adult profile asks for the PIN before the change holds.
 */
package com.cydero.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import androidx.compose.ui.test.performSemanticsAction
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 19 and 20: with two profiles the picker asks who is watching; leaving the kids profile asks the PIN. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class KidsProfileTest {
    /**
     * Runs before the rule field is built, so the profiles, the current kids profile and the PIN
     * 1234 are stored before MainActivity launches.
     */
    init {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        Profiles.write(ctx, listOf(Profiles.Profile("p1", "Perfil 1", Profiles.COLORS[0], false), Profiles.Profile("p2", "Kids", Profiles.COLORS[1], true)))
        Profiles.setCurrent(ctx, "p2")
        Parental.setPin(ctx, "1234")
    }
    @get:Rule val rule = appRule()

    @Test
    fun pickerAndThePinToLeaveTheKidsProfile() {
        rule.login()
        rule.waitText("Quem está assistindo?")
        rule.click("Perfil 1")
        rule.waitText("Sair do perfil infantil")
        rule.onAllNodes(androidx.compose.ui.test.hasSetTextAction())[0].performSemanticsAction(androidx.compose.ui.semantics.SemanticsActions.SetText) { it(androidx.compose.ui.text.AnnotatedString("1234")) }
        rule.click("OK", exact = true)
        // Waits until the stored current id is p1, then checks that the activity's own field
        // agrees.
        rule.waitFor { Profiles.currentId(rule.activity) == "p1" }
        assertEquals("p1", rule.activity.currentProfileId)
    }
}
