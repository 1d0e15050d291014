package com.cydero.app.xtream

/** A season is its number, as the episodes carry it. */
typealias Season = Int

data class SeriesInfo(val plot: String?, val genre: String?, val cast: String?, val episodes: List<Episode>) {
    /** Seasons in episode order (episodes come sorted by season). */
    val seasons: List<Season> get() = episodes.map { it.season }.distinct()
}
