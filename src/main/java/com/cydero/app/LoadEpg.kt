package com.cydero.app

import com.cydero.app.xtream.Account
import kotlinx.coroutines.CancellationException

/** Busca os próximos programas (EPG) de um canal ao vivo e preenche o estado da UI. */
suspend fun loadEpg(activity: PlayerActivity, acc: Account, streamId: String) {
    // Any failure yields an empty list instead of propagating; a cancelled load leaves the UI alone.
    activity.ui.epg = runCatching { Portal.get(activity, acc).shortEpg(streamId, 3) }
        .getOrElse { if (it is CancellationException) throw it; emptyList() }
    // Set even on failure, so the UI can tell "loaded, nothing found" from "still loading".
    activity.ui.epgLoaded = true
}
