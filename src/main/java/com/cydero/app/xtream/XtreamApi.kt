/*
 * Talks to an Xtream-style player_api.php endpoint, turns its JSON into the app's account,
 * category, channel, movie, series and EPG models, and builds the playback URLs for live, movie
 * and episode streams. Every network call starts from apiUrl, which adds the account credentials
 * and an optional action. It then goes through get, which runs on the IO dispatcher, follows
 * redirects, retries once and hands a streaming JsonReader to a per-endpoint parse function.
 * Parsers walk objects field by field and skip what they don't use, so many unexpected shapes end
 * up as empty values instead of failures. The companion holds helpers that pull credentials, the
 * server and the output format out of pasted links, plus the episode array reader used by
 * seriesInfo.
 */
package com.cydero.app.xtream

import android.net.Uri
import android.util.Base64
import android.util.JsonReader
import android.util.JsonToken

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Cliente da API Xtream Codes (player_api.php) + montagem das URLs de stream.
 */
class XtreamApi(
    val account: Account,
    val userAgent: String,
) : ListSource {

    // usuário/senha já codificados pra colar em uma URL
    val userPath: String
        get() = Uri.encode(account.username) + "/" + Uri.encode(account.password)

    /**
     * Login succeeds only when user_info exists, its auth is "1" or "true", and its status equals
     * Active ignoring case; every other outcome throws an XtreamException with a message meant for
     * the user.
     */
    override suspend fun login(): AccountInfo {
        // parseUserInfo yields null when the response object has no user_info object, and that
        // case is reported the same way as bad credentials.
        val root = get(apiUrl(null), ::parseUserInfo)
            ?: throw XtreamException("Usuário ou senha incorretos.")
        val auth = root["auth"] as String?
        val authenticated = auth == "1" || auth == "true"
        if (!authenticated) throw XtreamException("Usuário ou senha incorretos.")
        // exp_date is in seconds, so 86400 becomes Date(86400000), while zero, negative or
        // non-numeric values leave expiresAt null; allowed_output_formats like "m3u8, ts," becomes
        // [m3u8, ts].
        val info = AccountInfo(
            status = root["status"] as String? ?: "",
            expiresAt = (root["exp_date"] as String?)
                ?.toLongOrNull()
                ?.takeIf { it > 0 }
                ?.let { Date(it * 1000) },
            maxConnections = root["max_connections"] as String?,
            activeConnections = root["active_cons"] as String?,
            outputFormats = (root["allowed_output_formats"] as String?).orEmpty()
                .split(',').map { it.trim() }.filter { it.isNotEmpty() },
        )
        if (!info.status.equals("Active", ignoreCase = true)) {
            // Known status words map to Portuguese labels; an unknown status is shown as sent, and
            // an empty one as "inativa".
            val label = when (info.status.lowercase()) {
                "expired" -> "vencida"
                "banned" -> "bloqueada"
                "disabled" -> "desativada"
                else -> info.status.ifEmpty { "inativa" }
            }
            throw XtreamException("Conta $label no servidor (${info.expiresText()}).")
        }
        return info
    }

    /**
     * The live, movie and series category lists all use parseCategory, which returns null for
     * entries without a category_id.
     */
    override suspend fun liveCategories() =
        get(apiUrl("get_live_categories")) { reader ->
            readArray(reader, setOf("category_id", "category_name"), ::parseCategory)
        }

    /**
     * num may arrive as text like "12.0", so it goes through Double before Int; missing or
     * unparsable values become 0, and a blank name falls back to "Canal <id>". A missing stream_id
     * returns null instead of a channel.
     */
    override suspend fun liveChannels(): List<LiveChannel> = get(apiUrl("get_live_streams")) { reader ->
        readArray(
            reader,
            setOf("stream_id", "num", "name", "stream_icon", "category_id"),
        ) { m ->
            val id = m["stream_id"] as String? ?: return@readArray null
            LiveChannel(
                num = (m["num"] as String?)?.toDoubleOrNull()?.toInt() ?: 0,
                streamId = id,
                name = (m["name"] as String?)?.trim().orEmpty().ifEmpty { "Canal $id" },
                logo = img(m["stream_icon"] as String?),
                categoryId = m["category_id"] as String?,
            )
        }
    }

    override suspend fun movieCategories() =
        get(apiUrl("get_vod_categories")) { reader ->
            readArray(reader, setOf("category_id", "category_name"), ::parseCategory)
        }

    /**
     * A rating of "0" is treated as no rating, and added keeps the server's raw number, or 0 when
     * it is absent or not numeric.
     */
    override suspend fun movies(): List<Movie> = get(apiUrl("get_vod_streams")) { reader ->
        readArray(
            reader,
            setOf("stream_id", "name", "stream_icon", "category_id", "container_extension", "rating", "added"),
        ) { m ->
            val id = m["stream_id"] as String? ?: return@readArray null
            Movie(
                streamId = id,
                name = (m["name"] as String?)?.trim().orEmpty().ifEmpty { "Filme $id" },
                poster = img(m["stream_icon"] as String?),
                categoryId = m["category_id"] as String?,
                extension = ext(m["container_extension"] as String?),
                rating = text(m["rating"] as String?)?.takeIf { it != "0" },
                added = (m["added"] as String?)?.toLongOrNull() ?: 0L,
            )
        }
    }

    override suspend fun movieInfo(movie: Movie): MovieInfo =
        get(apiUrl("get_vod_info", "vod_id" to movie.streamId), ::parseMovieInfo)

    /**
     * backdrop_path may hold several comma-separated entries, and only the first one starting with
     * http is kept; a rating of "0" is dropped as for movies.
     */
    override suspend fun series(): List<Series> = get(apiUrl("get_series")) { reader ->
        readArray(
            reader,
            setOf("series_id", "name", "cover", "category_id", "plot", "genre", "releaseDate", "rating", "backdrop_path"),
        ) { m ->
            val id = m["series_id"] as String? ?: return@readArray null
            Series(
                seriesId = id,
                name = (m["name"] as String?)?.trim().orEmpty().ifEmpty { "Série $id" },
                poster = img(m["cover"] as String?),
                categoryId = m["category_id"] as String?,
                plot = text(m["plot"] as String?),
                genre = text(m["genre"] as String?),
                releaseDate = text(m["releaseDate"] as String?),
                rating = text(m["rating"] as String?)?.takeIf { it != "0" },
                backdrop = (m["backdrop_path"] as String?)
                    ?.split(',')?.map { it.trim() }?.firstOrNull { it.startsWith("http") },
            )
        }
    }

    override suspend fun seriesCategories() =
        get(apiUrl("get_series_categories")) { reader ->
            readArray(reader, setOf("category_id", "category_name"), ::parseCategory)
        }

    /**
     * episodes is accepted in two shapes: an object keyed by season number, or an array of
     * per-season arrays. Plot and genre from the info block win, and the values already on series
     * are only fallbacks.
     */
    override suspend fun seriesInfo(series: Series): SeriesInfo =
        get(apiUrl("get_series_info", "series_id" to series.seriesId)) { reader ->
            var info: Map<String, Any?> = emptyMap()
            val episodes = ArrayList<Episode>()
            // A non-object response is skipped, which leaves info and episodes empty, so the
            // result carries the list's plot and genre and no episodes.
            if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                reader.beginObject()
                while (reader.hasNext()) {
                    val key = reader.nextName()
                    if (key == "info" && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        info = readObject(reader, null)
                    } else if (key == "episodes") {
                        when (reader.peek()) {
                            JsonToken.BEGIN_OBJECT -> {
                                reader.beginObject()
                                while (reader.hasNext()) {
                                    val name = reader.nextName()
                                    // A key such as "2" gives season 2, and a non-numeric key
                                    // gives 0; readEpisodeArray still prefers an episode's own
                                    // season field.
                                    val season = name.toIntOrNull() ?: 0
                                    readEpisodeArray(reader, season, episodes)
                                }
                                reader.endObject()
                            }
                            JsonToken.BEGIN_ARRAY -> {
                                reader.beginArray()
                                // In the array shape seasons are numbered by position, so the
                                // third inner array becomes season 3.
                                var season = 1
                                while (reader.hasNext()) {
                                    readEpisodeArray(reader, season, episodes)
                                    season += 1
                                }
                                reader.endArray()
                            }
                            else -> reader.skipValue()
                        }
                    } else reader.skipValue()
                }
                reader.endObject()
            } else reader.skipValue()
            val plot = text(info["plot"] as String?) ?: series.plot
            val genre = text(info["genre"] as String?) ?: series.genre
            val cast = text(info["cast"] as String?)
            // Episodes are ordered by season, then by episode number.
            val sorted = episodes.sortedWith(
                compareBy<Episode>({ it.season }, { it.number }))
            SeriesInfo(plot, genre, cast, sorted)
        }

    /**
     * Stream URLs follow server/type/user/pass/id.extension, using the encoded credentials from
     * userPath.
     */
    override fun liveUrl(channel: LiveChannel, extension: String): String =
        "${account.server}/live/$userPath/${channel.streamId}.$extension"

    /**
     * The extension argument overrides the movie's own container extension only when it is
     * non-null.
     */
    override fun movieUrl(movie: Movie, extension: String?): String =
        "${account.server}/movie/$userPath/${movie.streamId}.${extension ?: movie.extension}"

    override fun episodeUrl(episode: Episode): String =
        "${account.server}/series/$userPath/${episode.id}.${episode.extension}"

    /**
     * limit goes out as a query parameter; parseEpgListings decodes the listing and sorts it.
     */
    override suspend fun shortEpg(streamId: String, limit: Int): List<EpgEntry> =
        get(apiUrl("get_short_epg", "stream_id" to streamId, "limit" to limit.toString()), ::parseEpgListings)

    // --- HTTP + parsing ---

    /** Monta a URL do player_api.php já com user/pass (e action opcional). */
    fun apiUrl(action: String?, vararg extra: Pair<String, String?>): String =
        Uri.parse("${account.server}/player_api.php").buildUpon()
            .appendQueryParameter("username", account.username)
            .appendQueryParameter("password", account.password)
            .apply { if (action != null) appendQueryParameter("action", action) }
            .apply { extra.forEach { (k, v) -> appendQueryParameter(k, v) } }
            .build()
            .toString()

    /**
     * Baixa a URL (com 1 retry nos erros transitórios), lê o JSON em streaming
     * e passa o reader pro [parse] decidir o que materializar.
     * Erros vêm como XtreamException amigável.
     */
    suspend fun <T> get(url: String, parse: (JsonReader) -> T): T =
        withContext(Dispatchers.IO) {
            // attempt is shared by the timeout path and the transient-status path, so a request
            // gets at most one retry in total; redirects do not use it up.
            val maxRetries = 1
            var attempt = 0
            var currentUrl = url
            var redirects = 0
            // Each pass opens a fresh connection, and continue restarts the loop for a retry or a
            // redirect after the finally block has disconnected the old one.
            while (true) {
                val conn = try {
                    (URL(currentUrl).openConnection() as HttpURLConnection).apply {
                        connectTimeout = 15_000
                        readTimeout = 60_000
                        instanceFollowRedirects = false // tratado abaixo
                        setRequestProperty("User-Agent", userAgent)
                        setRequestProperty("Accept", "application/json")
                    }
                } catch (e: Exception) {
                    // A malformed address or an unknown protocol fails here, before any network
                    // traffic.
                    throw XtreamException("Endereço do servidor inválido.")
                }
                try {
                    val code = try {
                        // Reading responseCode is what actually connects, so DNS, timeout and
                        // other I/O failures are caught around it; fromNetwork marks them as
                        // connectivity problems.
                        conn.responseCode
                    } catch (e: UnknownHostException) {
                        throw XtreamException("Servidor não encontrado. Confira o DNS (ou a internet do aparelho).", fromNetwork = true)
                    } catch (e: SocketTimeoutException) {
                        // The first timeout waits 2.5 seconds and tries again; a second timeout
                        // gives up.
                        if (attempt < maxRetries) {
                            attempt++
                            delay(2500)
                            continue
                        }
                        throw XtreamException("O servidor da lista demorou demais para responder. Tente de novo em um minuto.", fromNetwork = true)
                    } catch (e: IOException) {
                        throw XtreamException("Não consegui conectar no servidor (${e.javaClass.simpleName}).", fromNetwork = true)
                    }

                    // redirect manual, com trava de 5 saltos
                    if (code in 300..399) {
                        val location = conn.getHeaderField("Location")
                        // The pre-increment counts this hop, so five redirects are followed and
                        // the sixth throws; a 3xx without Location throws at once.
                        if (location == null || ++redirects > 5) {
                            throw XtreamException("O servidor redirecionou demais.")
                        }
                        // Location may be relative, so it is resolved against the URL that
                        // returned it.
                        currentUrl = URL(URL(currentUrl), location).toString()
                        continue
                    }

                    // The same single retry covers the codes in TRANSIENT, so a 502 followed by a
                    // 200 succeeds on the second attempt.
                    if (code in TRANSIENT) {
                        if (attempt < maxRetries) {
                            attempt++
                            delay(2500)
                            continue
                        }
                        throw XtreamException(
                            "O servidor da lista está instável agora (erro $code). Tente de novo em um minuto.",
                            fromNetwork = true,
                            httpCode = code,
                        )
                    }
                    // Only 401 and 403 come back without fromNetwork; 404 is flagged fromNetwork,
                    // and other codes are flagged from 500 up, such as 505, which is not in
                    // TRANSIENT.
                    if (code !in 200..299) {
                        when (code) {
                            401, 403 -> throw XtreamException(
                                "Acesso negado pelo servidor (usuário/senha ou IP bloqueado).",
                                httpCode = code,
                            )
                            404 -> throw XtreamException(
                                "Esse servidor não tem a API Xtream (player_api.php).",
                                fromNetwork = true,
                                httpCode = code,
                            )
                            else -> throw XtreamException(
                                "O servidor respondeu com erro $code.",
                                fromNetwork = code >= 500,
                                httpCode = code,
                            )
                        }
                    }

                    // The body is decoded as UTF-8 and read leniently, and use closes the reader
                    // whether parse returns or throws.
                    return@withContext try {
                        JsonReader(InputStreamReader(BufferedInputStream(conn.inputStream), Charsets.UTF_8)).use { reader ->
                            reader.isLenient = true
                            parse(reader)
                        }
                    } catch (e: XtreamException) {
                        // Messages thrown by a parser, such as the one in parseUserInfo, pass
                        // through unchanged; a read timeout in the middle of the body and any
                        // other parsing error get their own messages.
                        throw e
                    } catch (e: SocketTimeoutException) {
                        throw XtreamException("O servidor parou de responder no meio da lista.", fromNetwork = true)
                    } catch (e: Exception) {
                        throw XtreamException("Resposta do servidor em formato inesperado.")
                    }
                } finally {
                    // disconnect runs on every exit, continue included, so no connection stays
                    // open between attempts.
                    conn.disconnect()
                }
            }
            @Suppress("UNREACHABLE_CODE")
            throw XtreamException("Falha inesperada ao contatar o servidor.")
        }

    /**
     * Returns null when category_id is missing; a blank or missing name becomes "Sem nome".
     */
    private fun parseCategory(m: Map<String, Any?>): Category? {
        val id = m["category_id"] as String? ?: return null
        return Category(id, (m["category_name"] as String?)?.trim().orEmpty().ifEmpty { "Sem nome" })
    }

    /**
     * Throws when the top-level value isn't an object, since such a reply can't be a panel
     * response; a missing or non-object user_info returns null, which login treats as wrong
     * credentials.
     */
    private fun parseUserInfo(reader: JsonReader): Map<String, Any?>? {
        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
            throw XtreamException("O servidor não respondeu como um painel Xtream.")
        }
        var userInfo: Map<String, Any?>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.nextName() == "user_info" && reader.peek() == JsonToken.BEGIN_OBJECT) {
                userInfo = readObject(reader, null)
            } else {
                reader.skipValue()
            }
        }
        reader.endObject()
        return userInfo
    }

    private fun parseMovieInfo(reader: JsonReader): MovieInfo {
        var info: Map<String, Any?> = emptyMap()
        var data: Map<String, Any?> = emptyMap()
        // Só "info" e "movie_data" interessam; o resto é pulado.
        if (reader.peek() == JsonToken.BEGIN_OBJECT) {
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                when {
                    name == "info" && reader.peek() == JsonToken.BEGIN_OBJECT -> info = readObject(reader, null)
                    name == "movie_data" && reader.peek() == JsonToken.BEGIN_OBJECT -> data = readObject(reader, null)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } else {
            reader.skipValue()
        }
        // Several fields have an alternative key: plot falls back to description, cast to actors
        // and releasedate to release_date. extension stays null when movie_data has no
        // container_extension.
        return MovieInfo(
            plot = text(info["plot"] as String?)
                ?: text(info["description"] as String?),
            genre = text(info["genre"] as String?),
            director = text(info["director"] as String?),
            cast = text(info["cast"] as String?)
                ?: text(info["actors"] as String?),
            releaseDate = text(info["releasedate"] as String?)
                ?: text(info["release_date"] as String?),
            duration = text(info["duration"] as String?),
            // primeiro endereço http da lista separada por vírgula
            backdrop = (info["backdrop_path"] as String?)
                ?.split(',')?.map { it.trim() }?.firstOrNull { it.startsWith("http") },
            extension = (data["container_extension"] as String?)?.let { ext(it) },
        )
    }

    // A API devolve título e descrição do EPG em Base64.
    private fun parseEpgListings(reader: JsonReader): List<EpgEntry> {
        val out = mutableListOf<EpgEntry>()
        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
            reader.skipValue(); return out
        }
        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.nextName() == "epg_listings") {
                out.addAll(
                    readArray(
                        reader,
                        setOf("title", "description", "start_timestamp", "stop_timestamp"),
                    ) { m ->
                        val start = (m["start_timestamp"] as String?)?.toLongOrNull()
                        val stop = (m["stop_timestamp"] as String?)?.toLongOrNull()
                        val title = decode64(m["title"] as String?)
                        // Listings missing either timestamp or a decoded title are left out;
                        // timestamps are in seconds and become milliseconds, so 60 becomes 60000.
                        if (start == null || stop == null || title.isNullOrBlank()) null
                        else EpgEntry(title, decode64(m["description"] as String?), start * 1000, stop * 1000)
                    },
                )
            } else {
                reader.skipValue()
            }
        }
        reader.endObject()
        // Sorting by start time here means callers get the listings in time order whatever order
        // the server sent.
        return out.sortedBy { it.startMs }
    }

    /**
     * Blank input gives null; text that isn't valid Base64 makes Base64.decode throw
     * IllegalArgumentException, and the raw value is returned trimmed instead.
     */
    private fun decode64(value: String?): String? {
        if (value.isNullOrBlank()) return null
        return try {
            String(Base64.decode(value, Base64.DEFAULT), Charsets.UTF_8).trim()
        } catch (e: IllegalArgumentException) {
            value.trim()
        }
    }

    companion object {
        /** Códigos HTTP transitórios (inclui os 52x do Cloudflare) — vale 1 retry curto. */
        val TRANSIENT = setOf(500, 502, 503, 504, 520, 521, 522, 523, 524)

        /**
         * Usuário e senha de um link do painel colado no login: parâmetros username/password
         * (get.php M3U, xmltv.php EPG, SSIPTV) ou o caminho /live|movie|series/usuário/senha/… (HLS).
         */
        fun credentialsFromLink(link: String): Pair<String, String>? {
            // Query parameters win when both are non-blank; otherwise the path is searched for the
            // first live, movie or series segment.
            val uri = Uri.parse(link.trim())
            if (uri.scheme == null || uri.host == null) return null
            // runCatching guards getQueryParameter, which Android's Uri throws from on URIs that
            // are not hierarchical.
            val user = runCatching { uri.getQueryParameter("username") }.getOrNull()
            val pass = runCatching { uri.getQueryParameter("password") }.getOrNull()
            if (!user.isNullOrBlank() && !pass.isNullOrBlank()) return user to pass
            val seg = uri.pathSegments
            val i = seg.indexOfFirst { it == "live" || it == "movie" || it == "series" }
            // The type segment must be followed by user, password and at least one more segment,
            // so /live/u/p/123.ts gives (u, p) while /live/u/p gives null.
            return if (i >= 0 && seg.size >= i + 4) seg[i + 1] to seg[i + 2] else null
        }

        /** Só esquema://host[:porta] do servidor digitado ou colado ("http://" se faltar). */
        fun normalizeServer(s: String): String {
            val t = s.trim()
            if (t.isEmpty()) return t
            val uri = Uri.parse(if ("://" in t) t else "http://$t")
            // When no host can be parsed, the input is returned as is apart from trailing slashes
            // being removed.
            val host = uri.host ?: return t.trimEnd('/')
            return uri.scheme + "://" + host + (if (uri.port > 0) ":" + uri.port else "")
        }

        /** Formato do ao vivo pedido no link ("ts" ou "m3u8"), do parâmetro output ou da extensão. */
        fun outputFromLink(link: String): String? {
            val uri = Uri.parse(link.trim())
            // An output parameter takes precedence even when it isn't ts or m3u8; then the result
            // is null and the extension is not consulted.
            val out = runCatching { uri.getQueryParameter("output") }.getOrNull()
                ?: uri.lastPathSegment?.substringAfterLast('.', "")
            // A last segment "123.TS" gives "ts"; a segment without a dot gives an empty string,
            // and so null.
            return out?.lowercase()?.takeIf { it == "ts" || it == "m3u8" }
        }

        /** Lê o array de episódios de uma temporada em streaming; [season] vale
         * quando o episódio não traz a própria temporada. */
        fun readEpisodeArray(reader: JsonReader, season: Int, out: ArrayList<Episode>) {
            // Non-array values and non-object items are skipped, so one malformed season or
            // episode doesn't stop the rest from being read.
            if (reader.peek() != JsonToken.BEGIN_ARRAY) {
                reader.skipValue(); return
            }
            reader.beginArray()
            while (reader.hasNext()) {
                if (reader.peek() != JsonToken.BEGIN_OBJECT) {
                    reader.skipValue(); continue
                }
                var info: Map<String, Any?> = emptyMap()
                val obj = HashMap<String, Any?>()
                reader.beginObject()
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    if (name == "info" && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        // Only plot, duration and movie_image are requested from the nested info
                        // object; every other field goes through readValue into obj.
                        info = readObject(reader, setOf("plot", "duration", "movie_image"))
                    } else {
                        obj[name] = readValue(reader)
                    }
                }
                reader.endObject()
                // Episodes without an id are skipped, since episodeUrl builds the stream address
                // from it.
                val id = obj["id"] as String? ?: continue
                // episode_num and season may be text like "3.0"; season falls back to the caller's
                // value and number to 0, and a missing title becomes "Episódio <number>".
                val number = (obj["episode_num"] as String?)?.toDoubleOrNull()?.toInt() ?: 0
                val episodeSeason = (obj["season"] as String?)?.toDoubleOrNull()?.toInt() ?: season
                out.add(
                    Episode(
                        id = id,
                        season = episodeSeason,
                        number = number,
                        title = text(obj["title"] as String?) ?: "Episódio $number",
                        extension = ext(obj["container_extension"] as String?),
                        plot = text(info["plot"] as String?),
                        duration = text(info["duration"] as String?),
                        image = img(info["movie_image"] as String?),
                    ),
                )
            }
            reader.endArray()
        }
    }
}
