package com.cydero.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

internal class ScopedGridLambda(
    private val list: MixedList,
    private val emptyText: String,
    private val onChannel: (ChannelGroup, Int) -> Unit,
    private val onMovie: (Movie) -> Unit,
    private val onSeries: (Series) -> Unit,
    private val title: @Composable () -> Unit,
    private val input: @Composable () -> Unit,
    private val onHideChannel: (ChannelGroup) -> Unit,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Restart entry for ScopedGrid that reuses the captured arguments and stored flags, while the
     * changedFlags passed in are ignored.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        // The argument order follows ScopedGrid, which differs from the constructor order of
        // ScopedGridBox.
        ScopedGrid(
            list,
            emptyText,
            onChannel,
            onMovie,
            onSeries,
            title,
            input,
            onHideChannel,
            composer,
            updateChangedFlags(changed or 1),
        )
    }
}
