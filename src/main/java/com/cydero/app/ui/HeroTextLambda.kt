package com.cydero.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/** Recomposes HeroText with the arguments it was first called with. */
internal class HeroTextLambda(
    private val item: HeroItem,
    private val epg: suspend (Int) -> String?,
    private val narrow: Boolean,
    private val modifier: Modifier,
    private val changed: Int,
) : (Composer, Int) -> Unit {

    /**
     * Ignores changedFlags; reuses the stored flags with the low bit set, so HeroText is called as
     * forced.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        HeroText(item, epg, narrow, modifier, composer, updateChangedFlags(changed or 1))
    }
}
