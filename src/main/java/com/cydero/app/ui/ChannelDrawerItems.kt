package com.cydero.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cydero.app.PlayItem

// Lista de canais da gaveta do player; o canal atual recebe o FocusRequester.
internal fun LazyListScope.channelDrawerItems(
    channels: List<PlayItem>,
    ui: PlayerUi,
    actions: PlayerActions,
    currentReq: FocusRequester,
) {
    // Only the row whose index equals ui.index gets currentReq attached, so the requester is on at
    // most one row and only while that row is composed. An index outside the list attaches it to
    // no row.
    itemsIndexed(channels) { index, item ->
        FocusRow(
            selected = index == ui.index,
            onClick = { actions.playAt(index) },
            modifier = Modifier
                .fillMaxWidth()
                .then(if (index == ui.index) Modifier.focusRequester(currentReq) else Modifier),
        ) {
            DrawerChannelRow(item)
        }
    }
}

/** Linha da gaveta: número (coluna de 48dp) e título (branch 7 of MainActivityOnCreateLambda90). */
@Composable
internal fun RowScope.DrawerChannelRow(item: PlayItem) {
    val number = item.number
    // A null number renders as empty text. The fixed 48-wide cell keeps titles aligned whether or
    // not a number is present.
    Text(if (number == null) "" else number.toString(), Modifier.width(48.dp), color = Muted, fontSize = 14.sp)
    Text(item.title, color = Color.White, fontSize = 16.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
}
