/*
 * Lays out channels in a lazy vertical list that fills the available space, with one shared
 * content type so rows can be reused.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
private fun ChannelList(channels: List<Channel>, onShowChannel: (Channel) -> Unit) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(
            items = channels,
            key = { channel -> channel.id },
            contentType = { "channel" },
        ) { channel ->
            ChannelItemContent(channel, onShowChannel)
        }
    }
}
