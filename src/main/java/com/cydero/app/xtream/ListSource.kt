package com.cydero.app.xtream

/**
 * A list source: an Xtream panel ([XtreamApi]) or an M3U list ([M3uSource]). The URL methods
 * return directly without suspending.
 */
interface ListSource {
    suspend fun liveCategories(): List<Category>

    suspend fun liveChannels(): List<LiveChannel>

    fun liveUrl(channel: LiveChannel, extension: String): String

    suspend fun login(): AccountInfo

    suspend fun movieCategories(): List<Category>

    suspend fun movieInfo(movie: Movie): MovieInfo

    fun movieUrl(movie: Movie, extension: String?): String

    suspend fun movies(): List<Movie>

    suspend fun series(): List<Series>

    suspend fun seriesCategories(): List<Category>

    suspend fun seriesInfo(series: Series): SeriesInfo

    suspend fun shortEpg(streamId: String, limit: Int): List<EpgEntry>

    fun episodeUrl(episode: Episode): String
}
