package com.cydero.app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester

import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.EpgEntry

/**
 * Emits one lazy item per channel group.
 */
internal class ChannelListContent(
    private val list: List<ChannelGroup>,
    private val first: FocusRequester,
    private val restoreKey: String?,
    private val onRestored: () -> Unit,
    private val onPlay: (List<ChannelGroup>, Int) -> Unit,
    private val onFocus: (ChannelGroup) -> Unit,
    private val onLongPress: (ChannelGroup) -> Unit,
    private val guide: Boolean,
    private val start: Long,
    private val epg: suspend (String) -> List<EpgEntry>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // Keying by the main channel's stream id keeps each row's state with its group when the
        // list changes; duplicate ids make the lazy list throw.
        scope.items(count = list.size, key = { "c" + list[it].main.streamId }) { index ->
            ChannelItemContent(
                list,
                index,
                first,
                restoreKey,
                onRestored,
                onPlay,
                list,
                onFocus,
                onLongPress,
                guide,
                start,
                epg,
            )
        }
    }
}
