package com.cydero.app.ui

import androidx.compose.runtime.Composer

// Section header for list (classId 0-2) and grid (classId 3-5) results.
internal class MixedResultsSectionTitle(
    private val list: MixedList,
    private val classId: Int,
) : Function3<Any, Composer, Int, Unit> {
    override fun invoke(scope: Any, composer: Composer, changed: Int) {
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // classId 1 and 5 fall through to Filmes.
            when (classId) {
                // The count is the full channel list size, even though MixedResultsContent lists
                // at most 60.
                0, 4 -> SectionTitle("Canais", list.channels.size, composer, 6)
                2, 3 -> SectionTitle("Séries", list.series.size, composer, 6)
                else -> SectionTitle("Filmes", list.movies.size, composer, 6)
            }
        }
    }
}
