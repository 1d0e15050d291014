/*
 * Picks a section label and shows the size of the matching MixedList collection. Example: classId
 * 3 shows "Séries" with list.series.size, while ids 1 and 5 fall through to "Filmes".
 */
package com.cydero.app.ui

import androidx.compose.runtime.Composable

// Section header for list (classId 0-2) and grid (classId 3-5) results.
internal class MixedResultsSectionTitle(
    private val list: MixedList,
    private val classId: Int,
) {
    @Composable
    operator fun invoke() {
            when (classId) {
                0, 4 -> SectionTitle("Canais", list.channels.size)
                2, 3 -> SectionTitle("Séries", list.series.size)
                else -> SectionTitle("Filmes", list.movies.size)
            }
    }
}
