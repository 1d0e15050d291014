package com.cydero.app

import android.content.Context
import com.cydero.app.xtream.Account
import com.cydero.app.xtream.Category
import com.cydero.app.xtream.ListSource
import com.cydero.app.xtream.M3uSource
import com.cydero.app.xtream.XtreamApi
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Ponto único de acesso às fontes de lista (Xtream ou M3U) da conta atual, ao cache de listas,
 * ao estado da licença e à sincronização das contas com o servidor.
 */
object Portal {

    var cached: Pair<Account, ListSource>? = null

    /** Repositório da conta atual (Xtream ou M3U). Reutilizado até trocar de conta. */
    @Synchronized
    fun get(ctx: Context, acc: Account): ListSource {
        // Account is a data class (copy is used below), so a change in any field, such as the
        // password, builds a new source instead of reusing the cached one.
        cached?.let { (a, api) -> if (a == acc) return api }
        // If the version cannot be read, "?" is used, so the agent string is always built.
        val ua = "TUKNO-Player/" + (try { ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: "?" } catch (e: Exception) { "?" }) + " (Android)"
        val api: ListSource = if (acc.kind == "m3u") {
            // Uma lista M3U que já tem algum arquivo no cache local é marcada como pré-compilada.
            val precompiled = listOf("live", "movies", "series").any { file(ctx, acc, it).exists() }
            M3uSource(acc, ua, precompiled)
        } else {
            XtreamApi(acc, ua)
        }
        cached = acc to api
        return api
    }

    // ---- cache de listas (sobrevive ao fechamento do app) ----

    fun file(ctx: Context, acc: Account, kind: String): File {
        // hash curto p/ o nome do arquivo ficar válido
        val tag = MessageDigest.getInstance("SHA-1")
            .digest((acc.kind + "|" + acc.server + "|" + acc.username).toByteArray())
            .take(10).joinToString("") { "%02x".format(it) }
        // The name is 20 hex characters taken from the first 10 bytes of the SHA-1, for example
        // "<20 hex>-live.bin". The folder is created on every call, so callers need no setup.
        return File(File(ctx.filesDir, "lists").apply { mkdirs() }, "$tag-$kind.bin")
    }

    /** Grava uma string opcional: um marcador de presença seguido do texto (limitado a 20000 caracteres). */
    fun str(stream: DataOutputStream, s: String?) {
        if (s == null) {
            stream.writeBoolean(false)
        } else {
            stream.writeBoolean(true)
            // writeUTF throws if the encoded text exceeds 65535 bytes. 20000 characters at up to 3
            // bytes each is at most 60000 bytes, which stays under that limit.
            stream.writeUTF(if (s.length > 20000) s.substring(0, 20000) else s)
        }
    }

    /** Lê uma string opcional gravada por [str]. */
    fun str(stream: DataInputStream): String? = if (stream.readBoolean()) stream.readUTF() else null

    /** Impressão digital barata do conteúdo (categorias + itens). */
    fun fingerprint(cats: List<Category>, items: List<Any?>): Long {
        // Both sizes are mixed in first, and the result depends on item order. Long overflow wraps
        // silently, and null items count as 0.
        var h = cats.size.toLong() * 31 + items.size
        for (c in cats) h = h * 31 + c.hashCode()
        for (i in items) h = h * 31 + (i?.hashCode() ?: 0)
        return h
    }

    /** Lê do cache a lista ao vivo, com a qualidade já lida de cada canal. */
    internal suspend fun readLive(ctx: Context, acc: Account) = ListCache.readLive(ctx, acc)

    // ---- licença ----

    fun toJson(state: License.State): JSONObject =
        JSONObject().put("status", state.status).put("trialUntil", state.trialUntil)
            .put("paidUntil", state.paidUntil ?: JSONObject.NULL)
            .put("plan", state.plan ?: JSONObject.NULL)
            .put("checkedAt", state.checkedAt)

    /** Texto de status da licença para exibir ao usuário. */
    fun describe(state: License.State?): String {
        if (state == null) return "verificando\u2026"
        val now = System.currentTimeMillis()
        // A new formatter is created per call because SimpleDateFormat is not thread-safe.
        val fmt: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR"))
        return when (state.status) {
            "active" -> "Ativo at\u00e9 " + fmt.format(Date(state.paidUntil ?: 0L)) + (state.plan?.let { " ($it)" } ?: "")
            "expired" -> "Teste encerrado \u2014 ative no site"
            "blocked" -> "Aparelho bloqueado"
            "trial" -> {
                // dias restantes, arredondados para cima
                val days = ((state.trialUntil - now + 86_399_999L) / 86_400_000L).coerceAtLeast(0L)
                // The count rounds up. With 1 ms left, (1 + 86_399_999) / 86_400_000 = 1, which
                // shows as the last day. With 36 hours left, the count is 2 days. An overdue trial
                // gives 0, which also shows as the last day.
                if (days <= 1L) "Teste gr\u00e1tis: \u00faltimo dia" else "Teste gr\u00e1tis: faltam $days dias"
            }
            "key_mismatch" -> "C\u00f3digo j\u00e1 registrado em outro aparelho"
            else -> state.status
        }
    }

    /** Status efetivo: teste ou plano com prazo já vencido contam como "expired". */
    fun effective(state: License.State?): String? {
        if (state == null) return null
        val now = System.currentTimeMillis()
        val status = state.status
        // A trialUntil or paidUntil of 0 or less never counts as expired. A null paidUntil becomes
        // 0, so it stays active.
        if (status == "trial" && state.trialUntil in 1 until now) return "expired"
        if (status != "active") return status
        val paidUntil = state.paidUntil ?: 0L
        return if (paidUntil in 1 until now) "expired" else status
    }

    /**
     * A null state gives null here, so it is not blocked.
     */
    fun isBlocked(state: License.State?): Boolean = effective(state) in setOf("expired", "blocked")

    // ---- contas ----

    /**
     * Busca no servidor as contas deste aparelho e mescla com a lista local.
     * Retorna o nº de contas vindas do servidor na lista final, ou null em qualquer falha (rede/parse),
     * sem alterar a lista local.
     */
    suspend fun sync(ctx: Context): Int? {
        val remote = withContext(Dispatchers.IO) {
            try {
                val body = JSONObject().put("code", DeviceId.get(ctx)).put("key", DeviceId.key(ctx))
                val conn = (URL(Servers.url("https://playlists.example/api/v1/playlists")).openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    connectTimeout = 10_000
                    readTimeout = 15_000
                    doOutput = true
                    setRequestProperty("content-type", "application/json")
                    val v = try { ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: "?" } catch (_: Exception) { "?" }
                    setRequestProperty("User-Agent", "TUKNO-Player/$v (Android)")
                }
                try {
                    conn.outputStream.use { it.write(body.toString().toByteArray()) }
                    // Returning null makes sync return null before the local list is touched.
                    if (conn.responseCode !in 200..299) return@withContext null
                    val text = conn.inputStream.bufferedReader().use { it.readText() }
                    // A missing "lists" array yields an empty remote list. The merge then drops
                    // every local account that has a portalId.
                    val arr = JSONObject(text).optJSONArray("lists") ?: return@withContext emptyList()
                    (0 until arr.length()).map { i ->
                        val o = arr.getJSONObject(i)
                        // A missing "server" or "id" throws, and the catch turns the whole sync
                        // into null.
                        val server = o.getString("server")
                        val username = o.optString("username").ifEmpty { o.optString("name") }
                        val password = o.optString("password")
                        val kind = o.optString("kind", "xtream")
                        // A JSON null or an empty liveFormat both become null.
                        val liveFormat = if (o.isNull("liveFormat")) null else o.optString("liveFormat").ifEmpty { null }
                        // Para M3U, o nome da lista é usado como nome da conta.
                        val base = Account(server, username, password, kind, liveFormat, o.getLong("id"))
                        if (kind == "m3u") base.copy(username = o.optString("name").ifEmpty { "Lista M3U" }) else base
                    }
                } finally { conn.disconnect() }
            } catch (_: Exception) { null }
        } ?: return null

        val prefs = ctx.getSharedPreferences("session", Context.MODE_PRIVATE)
        val cur = prefs.getString("current", null)
        val localList = Accounts.list(ctx)

        // Mescla: contas locais (as com portalId são substituídas pela versão do server, ou caem se
        // o server não as tiver mais) + contas do server ainda ausentes, exceto as que repetem o id
        // de uma conta local sem portalId.
        val idsR = remote.mapNotNull { it.portalId }.toSet()
        val idsL = localList.filter { it.portalId == null }.map { Accounts.key(it) }.toSet()
        // Example: local [A(no portalId), B(p=1), C(p=2)] and remote [B'(p=1), D(p=3)] give [A,
        // B', D]. C is dropped.
        val merged = localList
            .filter { it.portalId == null || it.portalId in idsR }     // derruba locais removidas no server
            .map { l -> l.portalId?.let { p -> remote.firstOrNull { r -> r.portalId == p } } ?: l }  // prevalece o server
            .let { kept -> kept + remote.filter { r -> kept.none { it.portalId == r.portalId } && Accounts.key(r) !in idsL } }

        // Preserva a conta atual: se continuou na lista, mantém-na; senão, usa a conta da lista
        // mesclada com o mesmo portalId, se houver.
        val newCur = when {
            // When neither branch finds a match, newCur is null and is written that way.
            cur != null && merged.any { Accounts.key(it) == cur } -> cur
            else -> localList.firstOrNull { Accounts.key(it) == cur }?.portalId
                ?.let { p -> merged.firstOrNull { it.portalId == p } }?.let { Accounts.key(it) }
        }
        Accounts.write(ctx, merged, newCur)
        return merged.count { it.portalId != null }
    }
}
