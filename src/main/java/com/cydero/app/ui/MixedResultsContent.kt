package com.cydero.app.ui

import androidx.compose.foundation.lazy.LazyListScope
import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

internal class MixedResultsContent(
    private val header: (LazyListScope) -> Unit,
    private val list: MixedList,
    private val emptyText: String,
    private val onHideChannel: (ChannelGroup) -> Unit,
    private val onChannel: (ChannelGroup, Int) -> Unit,
    private val onMovie: (Movie) -> Unit,
    private val onSeries: (Series) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
            // The header always comes first, before the empty message or any section.
            header(scope)
            // The empty message is added alongside the header and the trailing item, not in place
            // of them.
            if (list.isEmpty) {
                scope.messageItem(emptyText)
            }
            val channels = list.channels
            if (channels.isNotEmpty()) {
                scope.item { MixedResultsSectionTitle(list, 0)() }
                // Only the first 60 channels are listed.
                val shown = channels.take(60)
                // The rows are built from the truncated list, so every index stays within its 60
                // entries.
                scope.channelGroupItems(shown, { groups, i -> onChannel(groups[i], i) }, onHideChannel)
            }
            if (list.movies.isNotEmpty()) {
                scope.item { MixedResultsSectionTitle(list, 1)() }
                scope.item { MixedResultsRowItem(list, onMovie, 0)(this) }
            }
            if (list.series.isNotEmpty()) {
                scope.item { MixedResultsSectionTitle(list, 2)() }
                // onSeries goes into the onItem slot of MixedResultsRowItem, and classId 1 makes
                // the row read list.series.
                scope.item { MixedResultsRowItem(list, onSeries, 1)(this) }
            }
            // Always added last, even when every section is empty.
            scope.item(content = bottomSpacerItem)
    }
}
