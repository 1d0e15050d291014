/*
 * Loops until its coroutine is cancelled, writing the current epoch millis into shared state every
 * 10 seconds.
 */
package com.cydero.app.ui

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

/** Refreshes the overlay clock every 10 seconds. */
internal class ClockUpdater(
    private val now: MutableLongState,
) {
    suspend operator fun invoke() {
        while (true) {
            now.longValue = System.currentTimeMillis()
            delay(10_000)
        }
    }
}
