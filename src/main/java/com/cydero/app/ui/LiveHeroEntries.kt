package com.cydero.app.ui

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.CancellationException

import com.cydero.app.xtream.EpgEntry

// Loads the channel's EPG entries; falls back to an empty list when there is no id or loading fails.
internal fun liveHeroEntries(id: String?, epg: suspend (String) -> List<EpgEntry>): suspend ProduceStateScope<List<EpgEntry>?>.() -> Unit = {
   value = null
   if (id == null) {
      // Null only marks loading. With no id the state settles on an empty list at once.
      value = emptyList()
   } else {
      // A cancelled load (the id changed meanwhile) ends here and leaves the state to the new one.
      value = runCatching { epg(id) }.getOrElse { if (it is CancellationException) throw it; emptyList() }
   }
}
