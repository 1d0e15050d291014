package com.cydero.app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Linha de uma opção de áudio/legenda na gaveta de faixas. */
@Composable
internal fun LazyItemScope.TrackOptionItem(list: List<TrackOption>, i: Int, actions: PlayerActions) {
    // i must be a valid index into the list, or this throws
    // IndexOutOfBoundsException.
    val option = list[i]
    FocusRow(
        selected = option.selected,
        onClick = TrackSelectAction(actions, option, 1),
        modifier = Modifier.fillMaxWidth(),
        content = { Row { TrackRowContent(option, 1)(this) } }
    )
}
