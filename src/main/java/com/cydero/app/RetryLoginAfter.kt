package com.cydero.app

import com.cydero.app.xtream.Account
import kotlinx.coroutines.delay

internal suspend fun MainActivity.scheduleRetry(wait: Int, acc: Account) {
    // wait is in seconds; for example, 5 becomes 5000 ms.
    delay(wait * 1000L)
    // Retry only while still logged out and the pending retry is for this account.
    if (!loggedIn && retryAccount == acc) login(acc, true, true)
}
