/*
 * Featured item variants: a channel group, or a movie or series with an optional progress value
 * and optional secondary text.
 */
package com.cydero.app.ui

import com.cydero.app.ChannelGroup
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

// tipo de item destacado
internal sealed interface HeroItem {
    data class Channel(val g: ChannelGroup) : HeroItem
    data class MovieItem(val m: Movie, val progress: Float?, val sub: String?) : HeroItem
    data class SeriesItem(val s: Series, val progress: Float?, val sub: String?) : HeroItem
}
