/*
 * Two Robolectric UI test classes drive MainActivity on a landscape TV layout through the licence,
 * site-list and update screens. LicenceScreenTest starts its own StubServer with true as the third
 * argument and points the cydero.servers system property at it before its rule launches the app.
 * It puts the earlier value back afterwards. SiteAndUpdateTest instead commits a fixed device code
 * into the device preferences before its rule is built, so the first start already reads that
 * code.
 */
package com.cydero.app

import android.content.Context
import android.provider.Settings
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer

/** Job 2: the licence screen, with the licence stand-in that refuses every device. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class LicenceScreenTest {
    /**
     * Captured at construction so stop() can restore the value other tests in the same JVM rely
     * on, or clear the property if it had none.
     */
    private val before: String? = System.getProperty("cydero.servers")
    /**
     * Port 0 lets the server pick a free port; the property is set in a field initialiser, which
     * runs before the rule field below is initialised and launches the activity.
     */
    private val stubs = StubServer.start(0, Path.of("stubs/data"), true).also { System.setProperty("cydero.servers", it.baseUrl()) }
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @After fun stop() {
        stubs.stop()
        if (before != null) System.setProperty("cydero.servers", before) else System.clearProperty("cydero.servers")
    }

    @Test
    fun blockedDeviceSeesItsCodeAndTheCheckSaysStillUnpaid() {
        rule.waitText("Licença vencida")
        // The licence screen must show the same device id that DeviceId.get returns for this
        // activity.
        rule.waitText(DeviceId.get(rule.activity))
        rule.click("Já paguei")
        rule.waitText("Ainda não consta pagamento.")
    }
}

/** Jobs 6 and 21: lists sent from the site, and the app update. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class SiteAndUpdateTest {
    /**
     * commit() writes synchronously, so the code is stored before appRule() starts the app.
     */
    private val ctx: Context = ApplicationProvider.getApplicationContext<Context>().also {
        it.getSharedPreferences("device", Context.MODE_PRIVATE).edit().putString("code", "AB:12:CD:34:EF:56").commit()
    }
    @get:Rule val rule = appRule()

    @Test
    fun firstRunLogsInWithTheFirstListFromTheSite() {
        rule.click("Depois")
        rule.waitText("Subscription: ")
        // Both site lists are saved in this order, and the one with portal id 1 is loaded as the
        // current account.
        assertEquals(listOf(1L, 2L), Accounts.list(ctx).map { it.portalId })
        assertEquals(1L, Accounts.load(ctx)!!.portalId)
    }

    @Test
    fun loginScreenFetchesTheSiteListsAgain() {
        rule.click("Depois")
        rule.click("Sair")
        rule.click("Atualizar listas do site")
        rule.waitText("2 listas do site.")
    }

    @Test
    fun updateDownloadsAndAsksForTheInstallPermission() {
        // With the install permission denied, the update flow must open the unknown-sources
        // settings screen, which the shadow records as the next started activity.
        shadowOf(ctx.packageManager).setCanRequestPackageInstalls(false)
        rule.click("Atualizar agora")
        rule.waitText("Permita que")
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(rule.activity).nextStartedActivity.action)
    }
}
