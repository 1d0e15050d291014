package com.cydero.app

import com.cydero.app.xtream.Category
import com.cydero.app.xtream.LiveChannel

/** Remove os canais ocultos e aplica o filtro parental aos canais do guia ao vivo. */
internal fun MainActivity.filterLive(hiddenCh: Set<String>, allItems: List<LiveChannel>, allCats: List<Category>, hiddenCats: Set<String>) = run {
    // Skips the per-item filter when nothing is hidden; the parental step still runs.
    val shown = if (hiddenCh.isEmpty()) allItems else allItems.filter { it.streamId !in hiddenCh }
    Parental.apply(allCats, shown, { it.categoryId }, kidsNow, hiddenCats)
}
