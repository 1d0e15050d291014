package com.cydero.app.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Garante que o item da categoria selecionada receba o foco.
//
// 1) Se o item não está na viewport, pede pra scrollar até ele (best-effort;
//    uma falha no scroll é ignorada).
// 2) Tenta o foco até 8 vezes, com delay de 32ms entre as tentativas, pra
//    dar tempo do item ser montado depois do scroll.
suspend fun focusSelected(
    catState: LazyListState,
    selectedIndex: Int,
    selectedReq: FocusRequester
) {
    val alreadyVisible = catState.layoutInfo.visibleItemsInfo.any { it.index == selectedIndex }
    if (!alreadyVisible) {
        runCatching { catState.scrollToItem(selectedIndex) }
    }
    repeat(8) {
        // requestFocus throws while the requester is not yet attached to a composed node, so a
        // throw counts as a failed try.
        val ok = runCatching { selectedReq.requestFocus(); true }.getOrDefault(false)
        if (ok) return
        // A failed last try still waits, so giving up takes up to 8 × 32 = 256 ms, silently.
        delay(32)
    }
}
