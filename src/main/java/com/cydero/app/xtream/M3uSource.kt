/*
 * Downloads an M3U playlist once and splits it into live channels, movies and series with
 * episodes. It keeps the result in memory for every later query. Each suspend query goes through
 * data(), which returns the cached Parsed or, under a mutex, fetches and parses the list on the IO
 * dispatcher. The URL getters only read the cache and never start a download. Network errors, HTTP
 * errors and format errors are turned into XtreamException with messages for the user.
 */
package com.cydero.app.xtream

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Lê uma lista M3U / M3U Plus. Baixa o arquivo inteiro e o mantém
 * em memória.
 */
class M3uSource(
    val account: Account,
    private val userAgent: String,
    private val hasCache: Boolean,
) : ListSource {

    /**
     * Serializes downloads so that concurrent first calls fetch the list only once; it works
     * together with the volatile cache for double-checked loading.
     */
    private val mutex = Mutex()
    /**
     * Stays null until a download and parse succeed, so a failed attempt leaves it null and the
     * next call tries again.
     */
    @Volatile private var parsed: Parsed? = null

    /**
     * Immutable snapshot of one parsed list; the lookup maps below are built once, when it is
     * constructed.
     */
    private class Parsed(
        val liveCats: List<Category>,
        val live: List<LiveChannel>,
        val movieCats: List<Category>,
        val movies: List<Movie>,
        val seriesCats: List<Category>,
        val series: List<Series>,
        val episodes: Map<String, List<Episode>>, // chave: id da série
    ) {
        /**
         * associateBy keeps the last entry for a repeated key, and ids come from the URL's hash,
         * so entries with the same URL resolve to the last one.
         */
        val liveById = live.associateBy { it.streamId }
        val movieById = movies.associateBy { it.streamId }
        /**
         * Flattens the episodes of every show into one id lookup, used by episodeUrl.
         */
        val episodeById = episodes.values.flatten().associateBy { it.id }
    }

    /**
     * With a cache and nothing loaded, this succeeds without network access; otherwise it forces a
     * download and rejects lists in which no entry of any kind was parsed.
     */
    override suspend fun login(): AccountInfo {
        // Com cache salvo e nada carregado ainda, não baixa a lista só para validar o login.
        if (hasCache && parsed == null) return AccountInfo("Active", null, null, null, emptyList())
        val p = data()
        if (p.live.isEmpty() && p.movies.isEmpty() && p.series.isEmpty()) {
            throw XtreamException("O link abriu, mas não tem nenhum canal ou vídeo no formato M3U.")
        }
        return AccountInfo("Active", null, null, null, emptyList())
    }

    // M3U não tem EPG curto; aqui a gente só devolve vazio.
    override suspend fun shortEpg(id: String, limit: Int): List<EpgEntry> = emptyList()

    override suspend fun liveCategories(): List<Category> = data().liveCats
    override suspend fun liveChannels(): List<LiveChannel> = data().live
    /**
     * Prefers the URL stored on the channel and falls back to the cached map; it returns an empty
     * string if the list was never loaded, and ext is ignored.
     */
    override fun liveUrl(channel: LiveChannel, ext: String): String = channel.url ?: parsed?.liveById?.get(channel.streamId)?.url ?: ""

    override suspend fun movieCategories(): List<Category> = data().movieCats
    override suspend fun movies(): List<Movie> = data().movies
    /**
     * M3U carries no movie details, so every field is null.
     */
    override suspend fun movieInfo(movie: Movie) = MovieInfo(null, null, null, null, null, null, null, null)
    override fun movieUrl(movie: Movie, ext: String?): String = movie.url ?: parsed?.movieById?.get(movie.streamId)?.url ?: ""

    override suspend fun seriesCategories(): List<Category> = data().seriesCats
    override suspend fun series(): List<Series> = data().series
    /**
     * The seriesId is the showKey built in parse, so only series from this list find episodes;
     * others get an empty list.
     */
    override suspend fun seriesInfo(series: Series) = SeriesInfo(null, null, null, data().episodes[series.seriesId] ?: emptyList())
    override fun episodeUrl(episode: Episode): String = episode.url ?: parsed?.episodeById?.get(episode.id)?.url ?: ""

    /**
     * Double-checked loading: a fast path without the lock, then a second check inside it.
     */
    private suspend fun data(): Parsed {
        parsed?.let { return it }
        mutex.withLock {
            // Callers that waited on the lock while another call loaded the list return that
            // result here instead of downloading again.
            parsed?.let { return it }
            val p = withContext(Dispatchers.IO) {
                var current = account.server.trim()
                // A server without a scheme, such as a bare host and path, is treated as plain
                // http.
                if (!current.contains("://")) current = "http://$current"
                // Segue redirecionamentos (mesmo entre http e https) até chegar na lista.
                var conn: HttpURLConnection? = null
                for (attempt in 0 until 6) {
                    val c = try {
                        (URL(current).openConnection() as HttpURLConnection).apply {
                            connectTimeout = 20_000
                            readTimeout = 120_000
                            instanceFollowRedirects = false
                            setRequestProperty("User-Agent", userAgent)
                        }
                    } catch (e: Exception) { throw XtreamException("Link da lista inválido.") }
                    // Reading responseCode sends the request, so connection failures surface here
                    // and are mapped to specific messages.
                    val code = try { c.responseCode } catch (e: UnknownHostException) {
                        throw XtreamException("Servidor da lista não encontrado. Confira o link (ou a internet do aparelho).", true)
                    } catch (e: SocketTimeoutException) {
                        throw XtreamException("O servidor da lista demorou demais para responder.", true)
                    } catch (e: IOException) {
                        throw XtreamException("Não consegui baixar a lista (${e.javaClass.simpleName}).", true)
                    }
                    if (code in 300..399) {
                        val loc = c.getHeaderField("Location") ?: throw XtreamException("O servidor redirecionou sem destino.")
                        // Location may be relative, so it is resolved against the current URL
                        // before the next attempt.
                        c.disconnect(); current = URL(URL(current), loc).toString()
                    } else { conn = c; break }
                }
                val c = conn ?: throw XtreamException("O servidor da lista redirecionou demais.")
                // Repeats the status of the final response to check for success; any code outside
                // 2xx disconnects and throws.
                val code = c.responseCode
                if (code !in 200..299) {
                    c.disconnect()
                    val msg = when (code) {
                        401, 403 -> "Acesso negado pelo servidor da lista (link vencido ou IP bloqueado)."
                        404 -> "Lista não encontrada (404). Confira o link."
                        else -> "O servidor da lista respondeu com erro $code."
                    }
                    // Passes the HTTP status along with the message.
                    throw XtreamException(msg, code == 404 || code >= 500, code)
                }
                try {
                    // Parsing happens while the body streams in, through a 64 KB UTF-8 buffer.
                    // Errors raised by parse pass through unchanged, read failures are wrapped,
                    // and the connection is closed in every case.
                    BufferedReader(InputStreamReader(c.inputStream, Charsets.UTF_8), 65536).use { parse(it) }
                } catch (e: XtreamException) {
                    throw e
                } catch (e: SocketTimeoutException) {
                    throw XtreamException("O servidor parou de responder no meio da lista.", true)
                } catch (e: IOException) {
                    throw XtreamException("Erro ao baixar a lista (${e.javaClass.simpleName}).", true)
                } finally { c.disconnect() }
            }
            parsed = p
            return p
        }
    }

    /**
     * Line-by-line state machine: an #EXTINF line stores its attributes and title as pending, and
     * the next line that is not a tag is taken as that entry's URL.
     */
    private fun parse(reader: BufferedReader): Parsed {
        val liveCats = LinkedHashMap<String, Category>()
        val movieCats = LinkedHashMap<String, Category>()
        val seriesCats = LinkedHashMap<String, Category>()
        val live = ArrayList<LiveChannel>()
        val movies = ArrayList<Movie>()
        val showsById = LinkedHashMap<String, Series>()
        val episodesByShow = HashMap<String, ArrayList<Episode>>()

        // URL lines with no #EXTINF before them are skipped, because pending is null.
        var pending: HashMap<String, String>? = null
        var pendingTitle = ""
        var pendingGroup: String? = null
        var lineNo = 0
        var hasHeader = false

        reader.forEachLine { raw ->
            val line = raw.trim().removePrefix("\uFEFF")
            lineNo++
            if (line.isEmpty()) return@forEachLine
            // lineNo counts blank lines too, so the header is only recognized on one of the first
            // three physical lines.
            if (lineNo <= 3 && line.startsWith("#EXTM3U")) hasHeader = true

            when {
                line.startsWith("#EXTINF", ignoreCase = true) -> {
                    // Everything after the first colon: the attributes, then a comma, then the
                    // display name.
                    val rest = line.substringAfter(':', "")
                    // O nome do canal começa depois da vírgula FORA das aspas.
                    var inQuotes = false
                    var comma = -1
                    // Example: for tvg-name="A, B" group-title="X",News the comma inside quotes is
                    // skipped, so the title is News.
                    for (i in rest.indices) {
                        val ch = rest[i]
                        if (ch == '"') inQuotes = !inQuotes
                        if (ch == ',' && !inQuotes) { comma = i; break }
                    }
                    val attrPart = if (comma >= 0) rest.substring(0, comma) else rest
                    val title = if (comma >= 0) rest.substring(comma + 1).trim() else ""
                    val attrs = HashMap<String, String>()
                    // Attribute names are lowercased and values kept as written; a repeated name
                    // keeps its last value.
                    ATTR.findAll(attrPart).forEach { m ->
                        attrs[m.groupValues[1].lowercase(Locale.ROOT)] = m.groupValues[2]
                    }
                    pending = attrs
                    pendingTitle = title
                    // Resets the group, so only an #EXTGRP that comes after this #EXTINF applies
                    // to the entry.
                    pendingGroup = null
                }
                line.startsWith("#EXTGRP:", ignoreCase = true) -> pendingGroup = line.substringAfter(':', line).trim()
                line.startsWith("#") -> Unit // outras tags (#EXTVLCOPT, #KODIPROP...)
                pending != null -> {
                    val attrs = pending!!
                    // group-title wins over #EXTGRP; a missing or blank group becomes "Sem
                    // categoria".
                    val group = (attrs["group-title"] ?: pendingGroup)?.trim()?.ifEmpty { null } ?: "Sem categoria"
                    // Logos are kept only when the value starts with http.
                    val logo = attrs["tvg-logo"]?.trim()?.takeIf { it.startsWith("http") }
                    val title = pendingTitle.ifEmpty { attrs["tvg-name"] ?: "" }.ifEmpty { "Sem nome" }
                    val urlLower = line.lowercase(Locale.ROOT)
                    val path = urlLower.substringBefore('?')
                    // Example: ".../movie/u/p/123.mkv?t=1" loses its query, the last segment is
                    // 123.mkv, and ext is mkv; a segment without a dot gives an empty ext.
                    val ext = path.substringAfterLast('/', path).substringAfterLast('.', "")
                    val looksVod = ext in VOD_EXT
                    val m = EPISODE.find(title)
                    // The id is derived from the URL line, so it stays the same across reloads of
                    // an unchanged list.
                    val idHash = "h" + Integer.toHexString(line.hashCode())
                    when {
                        // An episode needs both the title pattern and a VOD-looking path; a live
                        // channel whose name contains S01E02 stays live.
                        m != null && (path.contains("/series/") || path.contains("/movie/") || looksVod) -> {
                            // Groups 1 and 2 hold the S..E form, groups 3 and 4 the NxM form.
                            // Example: "Show S02E05 Pilot" gives season 2, episode 5, show "Show"
                            // and title "Pilot".
                            var seasonText = m.groupValues[1]
                            if (seasonText.isEmpty()) seasonText = m.groupValues[3]
                            val season = seasonText.toIntOrNull() ?: 1
                            var episodeText = m.groupValues[2]
                            if (episodeText.isEmpty()) episodeText = m.groupValues[4]
                            val episode = episodeText.toIntOrNull() ?: 0
                            // Text before the match, stripped of separators, names the show; if it
                            // is empty, the group name is used.
                            val showName = title.substring(0, m.range.first).trim(' ', '-', '|', '.', ':', '_').ifEmpty { group }
                            val epTitle = title.substring(m.range.last + 1).trim(' ', '-', '|', '.', ':', '_')
                                .ifEmpty { "Episódio $episode" }
                            // The key combines group and lowercased show name, so the same show
                            // name in two groups becomes two separate series.
                            val showKey = "s" + Integer.toHexString((group + "|" + showName.lowercase(Locale.ROOT)).hashCode())
                            seriesCats.getOrPut(group) { Category(group, group) }
                            showsById.getOrPut(showKey) { Series(showKey, showName, logo, group) }
                            episodesByShow.getOrPut(showKey) { ArrayList() }.add(
                                Episode(idHash, season, episode, epTitle, ext.ifEmpty { "mp4" }, null, null, logo, line)
                            )
                        }
                        // A VOD entry whose title has no episode pattern becomes a movie.
                        path.contains("/movie/") || path.contains("/series/") || looksVod -> {
                            movieCats.getOrPut(group) { Category(group, group) }
                            movies += Movie(idHash, title, logo, group, ext.ifEmpty { "mp4" }, null, 0L, line)
                        }
                        else -> {
                            liveCats.getOrPut(group) { Category(group, group) }
                            // Without a numeric tvg-chno, the channel takes its 1-based position
                            // among live entries.
                            val num = attrs["tvg-chno"]?.toIntOrNull() ?: (live.size + 1)
                            live += LiveChannel(idHash, num, title, logo, group, url = line)
                        }
                    }
                    // Clears the pending entry so that a second URL line cannot reuse these
                    // attributes.
                    pending = null
                }
            }
        }

        // Fails only when there is no header and nothing was parsed; a header with no entries
        // still passes here and is rejected later by login.
        if (!hasHeader && live.isEmpty() && movies.isEmpty() && showsById.isEmpty()) {
            throw XtreamException("Esse link não é uma lista M3U (não começa com #EXTM3U).")
        }

        // Sorted by season, then episode; the sort is stable, so equal numbers keep their file
        // order.
        val episodes = episodesByShow.mapValues { (_, v) ->
            v.sortedWith(compareBy({ it.season }, { it.number }))
        }
        return Parsed(
            liveCats.values.toList(), live,
            movieCats.values.toList(), movies,
            seriesCats.values.toList(), showsById.values.toList(),
            episodes,
        )
    }

    /**
     * EPISODE accepts S or T, then digits, E and digits, optionally with single spaces, or the NxM
     * form. The lookbehind and lookahead forbid an adjacent letter or digit before it and an
     * adjacent digit after it.
     */
    companion object {
        /**
         * File extensions that mark an entry as on-demand video rather than live.
         */
        private val VOD_EXT = setOf("mp4", "mkv", "avi", "mov", "m4v", "wmv", "flv", "webm", "mpg", "mpeg")
        // atributo="valor"
        private val ATTR = Regex("""([\w-]+)="([^"]*)"""")
        // padrões de episódio: "S01E02" / "s1 e2" / "1x02" (limite impede "1x02" dentro de "21x024")
        private val EPISODE = Regex("""(?i)(?<![\p{L}\p{N}])(?:[ST]\s?(\d{1,2})\s?E\s?(\d{1,3})|(\d{1,2})x(\d{1,3}))(?![\p{N}])""")
    }
}
