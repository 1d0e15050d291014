/*
 * Binds one series to a callback, so a click calls onSeries with it.
 */
package com.cydero.app.ui

import com.cydero.app.xtream.Series

internal class SeriesClick(
    private val onSeries: (Series) -> Unit,
    private val series: Series,
) : () -> Unit {
    override fun invoke() {
        onSeries(series)
    }
}
