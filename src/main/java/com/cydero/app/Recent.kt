/*
 * Keeps the recent items as one JSON array in SharedPreferences. Each put or remove reads the
 * whole list through all, filters it and rewrites it through write, which sorts newest first and
 * keeps only MAX entries. Entries match on account, kind and id, and accountId puts the profile
 * scope into the account string, so each profile keeps its own entries.
 */
package com.cydero.app

import android.content.Context
import com.cydero.app.xtream.Account
import org.json.JSONArray
import org.json.JSONObject

/**
 * Histórico de itens recentes.
 */
object Recent {

    data class Item(
        val account: String,
        val kind: String,
        val id: String,
        val title: String,
        val poster: String?,
        val extension: String?,
        val progressKey: String,
        val subtitle: String?,
        val time: Long,
    )

    /** Guardados em SharedPreferences("recent")/"items", os mais novos primeiro; no máximo [MAX]. */
    private const val MAX = 50

    /** Perfil + "server|username" da conta. */
    fun accountId(context: Context, account: Account): String = Profiles.scope(context) + account.server + "|" + account.username

    fun all(context: Context): List<Item> {
        // A missing key returns an empty list without parsing anything.
        val raw = context.getSharedPreferences("recent", Context.MODE_PRIVATE).getString("items", null) ?: return emptyList()
        // Any malformed entry makes the whole history read as empty, not partial.
        return runCatching {
            val a = JSONArray(raw)
            (0 until a.length()).map { a.getJSONObject(it) }.map {
                // Optional fields are written as JSONObject.NULL, so isNull maps them back to
                // Kotlin null.
                Item(it.getString("account"), it.getString("kind"), it.getString("id"), it.getString("title"),
                    if (it.isNull("poster")) null else it.getString("poster"),
                    if (it.isNull("extension")) null else it.getString("extension"),
                    it.getString("progressKey"), if (it.isNull("subtitle")) null else it.getString("subtitle"), it.getLong("time"))
            }
        }.getOrDefault(emptyList())
    }

    private fun write(context: Context, items: List<Item>) {
        val a = JSONArray()
        // Sorting before take keeps the 50 newest entries. The item that put appends at the end
        // moves to the front when its time is the latest.
        items.sortedWith(DescendingComparator(0)).take(MAX).forEach {
            a.put(JSONObject().put("account", it.account).put("kind", it.kind).put("id", it.id).put("title", it.title)
                .put("poster", it.poster ?: JSONObject.NULL).put("extension", it.extension ?: JSONObject.NULL)
                .put("progressKey", it.progressKey).put("subtitle", it.subtitle ?: JSONObject.NULL).put("time", it.time))
        }
        context.getSharedPreferences("recent", Context.MODE_PRIVATE).edit().putString("items", a.toString()).apply()
    }

    /** Registra o item; um anterior do mesmo título (conta, tipo, id) sai. */
    fun put(context: Context, item: Item) =
        write(context, all(context).filterNot { it.account == item.account && it.kind == item.kind && it.id == item.id } + item)

    /**
     * Matches only on account, kind and id, so the title and time of the given item are ignored.
     */
    fun remove(context: Context, item: Item) =
        write(context, all(context).filterNot { it.account == item.account && it.kind == item.kind && it.id == item.id })
}
