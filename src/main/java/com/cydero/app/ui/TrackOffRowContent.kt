/*
 * Row content for the "off" track entry: draws a fixed label with TrackText, passing textOff as
 * the marked flag.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

class TrackOffRowContent(private val textOff: Boolean) {
    @Composable
    operator fun invoke(row: RowScope) {
        TrackText("Desligada", textOff)
    }
}
