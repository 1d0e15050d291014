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
        // Followed from the start (the update screen covers the login screen until "Depois"). Each
        // attempt must show its step of the table; the launch may already have retried once in
        // onResume, so the first attempt seen may be the second.
        val table = listOf("5 s…", "10 s…", "20 s…", "30 s…")
        val waits = mutableMapOf<Int, String>()
        rule.waitFor {
            rule.activity.loginError?.substringAfter("Tentando de novo em ", "")?.takeIf { it.isNotEmpty() }?.let { waits[rule.activity.retryAttempt] = it }
            waits.size >= 2
        }
        waits.forEach { (attempt, wait) -> assertEquals(table[attempt - 1], wait) }
        rule.click("Depois")
        rule.waitText("Tentando de novo em")
    }
}
