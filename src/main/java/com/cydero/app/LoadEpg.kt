package com.cydero.app

import com.cydero.app.xtream.Account

/** Busca os próximos programas (EPG) de um canal ao vivo e preenche o estado da UI. */
suspend fun loadEpg(activity: PlayerActivity, acc: Account, streamId: String) {
    // Any failure yields an empty list instead of propagating.
    activity.ui.epg = runCatching { Portal.get(activity, acc).shortEpg(streamId, 3) }
        .getOrDefault(emptyList())
    // Set even on failure, so the UI can tell "loaded, nothing found" from "still loading".
    activity.ui.epgLoaded = true
}
