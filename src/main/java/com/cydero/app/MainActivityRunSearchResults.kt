package com.cydero.app

import com.cydero.app.ui.MixedList
import com.cydero.app.xtream.Movie
import com.cydero.app.xtream.Series

/** Verdadeiro se o texto normalizado contém todos os tokens. */
internal fun MainActivity.containsAllTokens(tokens: List<String>, text: String): Boolean {
    val n = norm(text)
    return tokens.isEmpty() || tokens.all { n.contains(it) }
}

/** Busca por tokens AND (ordem livre): divide em palavras e exige TODAS no
 *  nome; limita a 200 canais, 80 filmes e 80 séries. */
internal fun MainActivity.runSearchResults(
    query: String,
    liveAll: List<ChannelGroup>,
    moviesAll: List<Movie>,
    seriesAll: List<Series>,
): MixedList {
    // Blank pieces from repeated spaces are dropped; a blank query gives no tokens and matches
    // everything.
    val tokens = norm(query).split(' ').filter { it.isNotBlank() }
    val liveFiltered = liveAll.filter {
        // Caps apply after filtering and keep the first matches in input order.
        containsAllTokens(tokens, it.main.name) }.take(200)
    val moviesFiltered = moviesAll.filter {
        containsAllTokens(tokens, it.name) }.take(80)
    val seriesFiltered = seriesAll.filter {
        containsAllTokens(tokens, it.name) }.take(80)
    return MixedList(liveFiltered, moviesFiltered, seriesFiltered)
}
