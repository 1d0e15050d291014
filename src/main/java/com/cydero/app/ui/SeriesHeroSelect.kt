package com.cydero.app.ui

import androidx.compose.runtime.MutableState
import com.cydero.app.xtream.Series

// Shows the focused series in the hero area.
internal class SeriesHeroSelect(
    private val series: Series,
    private val heroState: MutableState<HeroItem?>,
) : () -> Unit {
    override fun invoke() {
        // Only the series is set here; the other two hero fields stay null.
        heroState.value = HeroItem.SeriesItem(series, null, null)
    }
}
