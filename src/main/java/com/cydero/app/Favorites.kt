/*
 * Favorites store: the self-contained record kept for each favorite (Favorites.Item), and its
 * reading and writing.
 */
package com.cydero.app

import android.content.Context
import com.cydero.app.xtream.Account
import org.json.JSONArray
import org.json.JSONObject

/** Favoritos em SharedPreferences("favorites")/"items", cada um com a chave do perfil + conta. */
object Favorites {
    /**
     * O que guardamos pra uma favorita, auto-suficiente.
     */
    data class Item(
        val account: String,
        val kind: String,
        val id: String,
        val name: String,
        val image: String?,
        val num: Int,
        val categoryId: String?,
        val extension: String?,
    )

    /** Perfil + "server|username": favoritos de outros perfis e contas ficam à parte. */
    private fun key(context: Context, account: Account) = Recent.accountId(context, account)

    fun all(context: Context): List<Item> {
        val raw = context.getSharedPreferences("favorites", Context.MODE_PRIVATE).getString("items", null) ?: return emptyList()
        return runCatching {
            val a = JSONArray(raw)
            (0 until a.length()).map { a.getJSONObject(it) }.map {
                Item(it.getString("account"), it.getString("kind"), it.getString("id"), it.getString("name"),
                    if (it.isNull("image")) null else it.getString("image"), it.optInt("num"),
                    if (it.isNull("categoryId")) null else it.getString("categoryId"),
                    if (it.isNull("extension")) null else it.getString("extension"))
            }
        }.getOrDefault(emptyList())
    }

    private fun write(context: Context, items: List<Item>) {
        val a = JSONArray()
        items.forEach {
            a.put(JSONObject().put("account", it.account).put("kind", it.kind).put("id", it.id).put("name", it.name)
                .put("image", it.image ?: JSONObject.NULL).put("num", it.num)
                .put("categoryId", it.categoryId ?: JSONObject.NULL).put("extension", it.extension ?: JSONObject.NULL))
        }
        context.getSharedPreferences("favorites", Context.MODE_PRIVATE).edit().putString("items", a.toString()).apply()
    }

    fun isFavorite(context: Context, account: Account, kind: String, id: String): Boolean {
        val k = key(context, account)
        return all(context).any { it.account == k && it.kind == kind && it.id == id }
    }

    /** Adiciona ou remove; devolve true quando ficou favorito. */
    fun toggle(context: Context, account: Account, item: Item): Boolean {
        val k = key(context, account)
        val items = all(context)
        val rest = items.filterNot { it.account == k && it.kind == item.kind && it.id == item.id }
        val added = rest.size == items.size
        write(context, if (added) rest + item.copy(account = k) else rest)
        return added
    }
}
