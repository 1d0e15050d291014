package com.cydero.app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.cydero.app.ChannelGroup
import com.cydero.app.ChannelQualityGroupRank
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
    override fun invoke(content: LazyListScope) {
            // The header always comes first, before the empty message or any section.
            header(content)
            // The empty message is added alongside the header and the trailing item, not in place
            // of them.
            if (list.isEmpty()) {
                content.item(content = ComposableLambdaImpl(-36376039, DeviceCodeCardLambda(3, emptyText), true))
            }
            val channels = list.channels
            if (channels.isNotEmpty()) {
                content.item(content = ComposableLambdaImpl(2074404624, MixedResultsSectionTitle(list, 0), true))
                // Only the first 60 channels are listed.
                val shown = channels.take(60)
                // Keys and content types are built from the truncated list, so every index stays
                // within its 60 entries.
                content.items(
                    shown.size,
                    ChannelQualityGroupRank(28, shown),
                    ChannelQualityGroupRank(29, shown),
                    ComposableLambdaImpl(
                        -1091073711,
                        CategoryBrowserItems(shown, onHideChannel, onChannel, shown, 3),
                        true,
                    ),
                )
            }
            if (list.movies.isNotEmpty()) {
                content.item(content = ComposableLambdaImpl(-935500143, MixedResultsSectionTitle(list, 1), true))
                content.item(content = ComposableLambdaImpl(-843641912, MixedResultsRowItem(list, onMovie, 0), true))
            }
            if (list.series.isNotEmpty()) {
                content.item(content = ComposableLambdaImpl(349562386, MixedResultsSectionTitle(list, 2), true))
                // onSeries goes into the onMovie slot of MixedResultsRowItem, and classId 1 makes
                // the row read list.series.
                content.item(content = ComposableLambdaImpl(441420617, MixedResultsRowItem(list, onSeries, 1), true))
            }
            // Always added last, even when every section is empty.
            content.item(content = SearchFavScreensSingletons.lambda1)
    }
}
