/*
 * Wraps an EpgBlock call with a fixed ui and time as a composable.
 */
package com.cydero.app.ui

import androidx.compose.runtime.Composable

internal class EpgBlockContent(
    private val ui: PlayerUi,
    private val now: Long,
) {
    @Composable
    operator fun invoke() {
        EpgBlock(ui, now)
    }
}
