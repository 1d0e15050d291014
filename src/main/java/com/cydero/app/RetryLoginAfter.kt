package com.cydero.app

import com.cydero.app.xtream.Account
import kotlinx.coroutines.delay

internal suspend fun MainActivity.retryLoginAfter(seconds: Int, acc: Account) {
    // For example, 5 seconds become 5000 ms.
    delay(seconds * 1000L)
    // Retry only while still logged out and the pending retry is for this account.
    if (!loggedIn && retryAccount == acc) login(acc, true, true)
}
