package com.cydero.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.cydero.app.xtream.Account
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 3: a saved account whose server does not answer is retried after 5, then 10 s. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television")
class RetryTest {
    private val down = Account("http://127.0.0.1:" + ServerSocket(0).use { it.localPort }, "demo", "demo123").also {
        Accounts.write(ApplicationProvider.getApplicationContext<Context>(), listOf(it), Accounts.key(it))
    }
    @get:Rule val rule = appRule()

    @Test
    fun unreachableServerIsRetriedOnTheTable() {
        // Followed from the start (the update screen covers the login screen until "Depois").
        val waits = mutableListOf<String>()
        rule.waitFor {
            rule.activity.loginError?.substringAfter("Tentando de novo em ", "")?.takeIf { it.isNotEmpty() && it != waits.lastOrNull() }?.let { waits += it }
            waits.size >= 2
        }
        assertEquals(listOf("5 s…", "10 s…"), waits)
        rule.click("Depois")
        rule.waitText("Tentando de novo em")
    }
}
