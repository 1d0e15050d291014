package com.cydero.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.cydero.app.xtream.Movie

/** Recomposes HeroBackdrop with the arguments it was first called with. */
internal class HeroBackdropLambda(
    private val item: HeroItem,
    private val modifier: Modifier,
    private val movieBackdrop: suspend (Movie) -> String?,
    private val changed: Int,
) : (Composer, Int) -> Unit {

    /**
     * Ignores changedFlags; reuses the stored flags with the low bit set, so HeroBackdrop is
     * called as forced.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        HeroBackdrop(item, movieBackdrop, modifier, composer, updateChangedFlags(changed or 1))
    }
}
