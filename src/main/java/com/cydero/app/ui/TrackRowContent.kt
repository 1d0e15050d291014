/*
 * Row content for one track option: passes the option's label and selected flag to TrackText. Both
 * classId branches make the same call, and the RowScope goes unused.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

class TrackRowContent(
    private val option: TrackOption,
    private val classId: Int
) {

    @Composable
    operator fun invoke(row: RowScope) {
        if (classId == 0) {
            TrackText(option.label, option.selected)
            return
        }
        TrackText(option.label, option.selected)
    }
}
