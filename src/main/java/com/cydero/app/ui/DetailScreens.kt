/*
 * Builds the movie and series detail screens on one shared frame: a dimmed backdrop, a 2:3 poster
 * and a column of texts. DetailTexts shows the title, then one line of the non-blank facts, then a
 * loading message, an error or the plot. Each screen gives its first focus to one button through
 * FirstFocusEffect and puts its buttons in a horizontally scrolling row. The series screen also
 * lists the episodes of the chosen season with their saved progress, and it rereads that progress
 * whenever progressTick changes.
 */
package com.cydero.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cydero.app.Progress
import com.cydero.app.xtream.Episode
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.MovieInfo
import com.cydero.app.xtream.Series
import com.cydero.app.xtream.SeriesInfo

/** "1h 05min" / "12min" de uma posição em ms. */
internal fun timeText(ms: Long): String {
    // Integer division drops the partial minute, so 3 959 000 ms becomes 65 min.
    val min = ms / 60_000
    // 65 min gives "1h 05min", because %02d pads the remainder; 59 min stays "59min".
    return if (min >= 60) "${min / 60}h %02dmin".format(min % 60) else "${min}min"
}

/** Fundo (backdrop escurecido), capa e coluna de textos das telas de detalhe. */
@Composable
private fun DetailFrame(backdrop: String?, poster: String?, texts: @Composable () -> Unit) {
    // The backdrop is drawn at 35% opacity over the app background and under the poster and texts.
    Box(Modifier.fillMaxSize().appBackground()) {
        if (backdrop != null) {
            AsyncImage(backdrop, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop, alpha = 0.35f)
        }
        Row(Modifier.fillMaxSize().padding(36.dp), horizontalArrangement = Arrangement.spacedBy(28.dp)) {
            // The poster is 200dp wide at 2:3, which makes it 300dp tall, and the PanelHi fill
            // shows wherever the image does not cover it.
            Box(Modifier.width(200.dp).aspectRatio(2f / 3f).clip(RoundedCornerShape(10.dp)).background(PanelHi)) {
                AsyncImage(poster, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            }
            // weight(1f) gives the texts all the width left after the poster and the 28dp gap.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(12.dp)) { texts() }
        }
    }
}

@Composable
private fun DetailTexts(name: String, facts: List<String?>, plot: String?, loading: Boolean, error: String?) {
    Text(cleanTitle(name).name, color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Bold)
    // Null and blank facts are dropped before joining, so missing fields leave no empty
    // separators; for example, [null, "2020", " ", "★ 7"] becomes "2020  ·  ★ 7".
    val line = facts.filterNot { it.isNullOrBlank() }.joinToString("  ·  ")
    if (line.isNotEmpty()) Text(line, color = Muted, fontSize = 15.sp)
    // Loading takes precedence over an error, and an error over the plot; when none of them
    // applies, nothing is shown here.
    when {
        loading -> Text("Carregando…", color = Muted, fontSize = 15.sp)
        error != null -> Text(error, color = Danger, fontSize = 15.sp)
        plot != null -> Text(plot, color = Color.White, fontSize = 15.sp, lineHeight = 22.sp, maxLines = 6, modifier = Modifier.widthIn(max = 760.dp))
    }
}

/** Detalhe do filme: sinopse, gênero, nota, assistir (de onde parou) e favoritar. */
@Composable
fun MovieDetailScreen(
    movie: Movie,
    info: MovieInfo?,
    loading: Boolean,
    error: String?,
    resumePositionMs: Long?,
    favorite: Boolean,
    onPlay: (fromStart: Boolean) -> Unit,
    onFavorite: () -> Unit,
    onBack: () -> Unit,
) {
    // The main play button gets the initial focus.
    val play = remember { FocusRequester() }
    FirstFocusEffect(play)
    DetailFrame(info?.backdrop, movie.poster) {
        DetailTexts(movie.name, listOf(info?.genre, info?.releaseDate, info?.duration, movie.rating?.let { "★ $it" }), info?.plot, loading, error)
        Row(Modifier.roomyHScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // With a saved position, this button resumes through onPlay(false) and a separate "Do
            // início" button calls onPlay(true); without one, only this button appears, still
            // calling onPlay(false).
            TvButton(if (resumePositionMs != null) "▶  Continuar de " + timeText(resumePositionMs) else "▶  Assistir", { onPlay(false) }, Modifier.focusRequester(play), selected = true)
            if (resumePositionMs != null) TvButton("Do início", { onPlay(true) })
            TvButton(if (favorite) "★ Favorito" else "☆ Favoritar", onFavorite, selected = favorite)
            TvButton("Voltar", onBack)
        }
    }
}

/** Detalhe da série: temporadas, episódios com progresso, favoritar. */
@Composable
fun SeriesDetailScreen(
    series: Series,
    info: SeriesInfo?,
    loading: Boolean,
    error: String?,
    season: Int?,
    onSeason: (Int) -> Unit,
    progressTick: Int,
    resumeAt: (String) -> Long?,
    favorite: Boolean,
    onFavorite: () -> Unit,
    onPlayEpisode: (Episode) -> Unit,
    onBack: () -> Unit,
) {
    // The first focus goes to the favourite button, which is always present, unlike the season
    // buttons.
    val first = remember { FocusRequester() }
    FirstFocusEffect(first)
    // progressTick muda quando um episódio salva progresso: a lista relê as posições.
    val progressOf = remember(progressTick, resumeAt) { { ep: Episode -> resumeAt("ep:" + ep.id)?.let { Progress.Entry(it, 0L) } } }
    DetailFrame(series.backdrop, series.poster) {
        // Genre and plot come from info when it has them and otherwise fall back to the series'
        // own fields.
        DetailTexts(series.name, listOf(info?.genre ?: series.genre, series.releaseDate, series.rating?.let { "★ $it" }), info?.plot ?: series.plot, loading, error)
        Row(Modifier.roomyHScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            TvButton(if (favorite) "★ Favorito" else "☆ Favoritar", onFavorite, Modifier.focusRequester(first), selected = favorite)
            // No season buttons appear until info loads; only the button matching season is marked
            // as selected.
            for (s in info?.seasons.orEmpty()) TvButton("Temporada $s", { onSeason(s) }, selected = s == season)
            TvButton("Voltar", onBack)
        }
        if (info != null) {
            // A null season shows the episodes of every season.
            val episodes = info.episodes.filter { season == null || it.season == season }
            LazyColumn(contentPadding = PaddingValues(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // When the filter leaves nothing, the placeholder item is shown and episodeItems
                // adds no rows.
                if (episodes.isEmpty()) item(content = noEpisodesItem)
                episodeItems(episodes, progressOf, onPlayEpisode)
            }
        }
    }
}
