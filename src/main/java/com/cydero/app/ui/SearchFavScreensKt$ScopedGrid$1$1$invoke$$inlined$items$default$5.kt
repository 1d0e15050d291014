package com.cydero.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cydero.app.SwitchProfileAction
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

// Item content for grids (classId 0 and 4+) and rows (classId 1-3).
internal class ScopedGridItemContent(
    private val items: List<Any?>,
    private val onMovie: Function1<*, Unit>,
    private val classId: Int,
) : Function4<Any, Int, Composer, Int, Unit> {
    override fun invoke(scope: Any, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // scope and index are compared only when the caller passed no flags for them.
        if ((changed and 0xe) == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Returning here happens before any group is opened, so the skip leaves no group to close.
        if ((dirty and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // classId 0 and 4+ fill the full cell width for grids, and 2 and 3 use a fixed 132.dp
        // width for rows. classId 1 builds a FocusRow capped at 760.dp.
        when (classId) {
            0 -> {
                val movie = items[index] as Movie
                composer.startReplaceableGroup(949339463)
                val name = movie.name
                composer.startReplaceableGroup(-1631942960)
                // The click lambda is rebuilt when the callback or the movie changes, and also on
                // first composition when nothing is stored yet.
                val invalid = composer.changed(onMovie) or composer.changed(movie)
                var onClick = composer.rememberedValue()
                if (invalid || onClick == Composer.Empty) {
                    onClick = HomeFeedMovieClick(onMovie, movie, 3)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                val modifier = Modifier.fillMaxWidth(1f)
                PosterCard(name, movie.poster, onClick as () -> Unit, modifier, null, null, composer, 3072, 48)
                composer.endReplaceableGroup()
            }
            1 -> {
                // classId 1 expects pairs of a label and a set. The set goes to
                // SwitchProfileAction and the label to the row content.
                val pair = items[index] as Pair<*, *>
                composer.startReplaceableGroup(1973699629)
                val first = pair.first as String
                val second = pair.second as Set<*>
                FocusRow(
                    false,
                    SwitchProfileAction(onMovie, 18, second),
                    Modifier.widthIn(max = 760.dp).fillMaxWidth(1f),
                    null,
                    null,
                    composableLambda(composer, 908369875, DeviceCodeCardLambda(2, first)),
                    composer,
                    196998,
                    24,
                )
                composer.endReplaceableGroup()
            }
            2 -> {
                val movie = items[index] as Movie
                composer.startReplaceableGroup(1985724132)
                val name = movie.name
                composer.startReplaceableGroup(2142266772)
                val invalid = composer.changed(onMovie) or composer.changed(movie)
                var onClick = composer.rememberedValue()
                if (invalid || onClick == Composer.Empty) {
                    onClick = HomeFeedMovieClick(onMovie, movie, 2)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                val modifier = Modifier.width(132.dp)
                PosterCard(name, movie.poster, onClick as () -> Unit, modifier, null, null, composer, 3072, 48)
                composer.endReplaceableGroup()
            }
            3 -> {
                val series = items[index] as Series
                composer.startReplaceableGroup(1986269763)
                val name = series.name
                composer.startReplaceableGroup(2142284373)
                val invalid = composer.changed(onMovie) or composer.changed(series)
                var onClick = composer.rememberedValue()
                if (invalid || onClick == Composer.Empty) {
                    // Here the onMovie field holds the series callback.
                    onClick = HomeFeedSeriesClick(onMovie, series, 2)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                val modifier = Modifier.width(132.dp)
                PosterCard(name, series.poster, onClick as () -> Unit, modifier, null, null, composer, 3072, 48)
                composer.endReplaceableGroup()
            }
            else -> {
                // Any classId above 3 is treated as a series grid cell.
                val series = items[index] as Series
                composer.startReplaceableGroup(949674883)
                val name = series.name
                composer.startReplaceableGroup(-1631932078)
                val invalid = composer.changed(onMovie) or composer.changed(series)
                var onClick = composer.rememberedValue()
                if (invalid || onClick == Composer.Empty) {
                    onClick = HomeFeedSeriesClick(onMovie, series, 3)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                val modifier = Modifier.fillMaxWidth(1f)
                PosterCard(name, series.poster, onClick as () -> Unit, modifier, null, null, composer, 3072, 48)
                composer.endReplaceableGroup()
            }
        }
    }
}
