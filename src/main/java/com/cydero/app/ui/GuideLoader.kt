package com.cydero.app.ui

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.CancellationException
import com.cydero.app.xtream.EpgEntry

// Carrega o EPG de um canal; em caso de erro, fica a lista vazia.
internal suspend fun ProduceStateScope<List<EpgEntry>?>.loadGuideEntries(epg: suspend (String) -> List<EpgEntry>, streamId: String) {
    // Any failure of epg yields an empty list, so the strip shows "Sem guia"; a cancelled load
    // leaves the state to the next one.
    value = runCatching { epg(streamId) }.getOrElse { if (it is CancellationException) throw it; emptyList() }
}
