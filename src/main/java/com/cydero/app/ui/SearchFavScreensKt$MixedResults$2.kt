package com.cydero.app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

internal class MixedResultsLambda(
    private val list: MixedList,
    private val emptyText: String,
    private val onChannel: (ChannelGroup, Int) -> Unit,
    private val onMovie: (Movie) -> Unit,
    private val onSeries: (Series) -> Unit,
    private val onHideChannel: (ChannelGroup) -> Unit,
    private val header: (LazyListScope) -> Unit,
    private val changed: Int,
    private val defaults: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // This call re-enters MixedResults with the captured arguments. The defaults value is
        // passed on unchanged and changedFlags is unused.
        MixedResults(
            list,
            emptyText,
            onChannel,
            onMovie,
            onSeries,
            onHideChannel,
            header,
            composer,
            updateChangedFlags(changed or 1),
            defaults,
        )
    }
}
