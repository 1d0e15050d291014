package com.cydero.app

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sistema de perfis guardado em SharedPreferences("profiles", MODE_PRIVATE):
 *   "list"    → JSON com [{id, name, color, kids}]
 *   "current" → id do perfil ativo
 *   "removed" → ids de perfis apagados, separados por vírgula
 * Se NÃO houver perfis nas prefs, cria-se automaticamente "p1" com a primeira cor.
 */
object Profiles {
    data class Profile(val id: String, val name: String, val color: Long, val kids: Boolean)

    /** Cores disponíveis para os perfis. */
    val COLORS = listOf(
        0xFF4F8CFFL,
        0xFFFF6B9AL,
        0xFF45D19AL,
        0xFFFFB547L,
        0xFF9B7CFFL,
    )

    fun list(context: Context): List<Profile> {
        val p = context.getSharedPreferences("profiles", Context.MODE_PRIVATE)
        val raw = p.getString("list", null)
        // Any malformed entry or missing "id", "name" or "color" makes the whole list empty, so
        // the default profile replaces and overwrites the stored list.
        var profiles = runCatching {
            if (raw != null) {
                val a = JSONArray(raw)
                (0 until a.length()).map { a.getJSONObject(it) }.map {
                    Profile(
                        it.getString("id"),
                        it.getString("name"),
                        it.getLong("color"),
                        it.optBoolean("kids", false),
                    )
                }
            } else {
                null
            }
        }.getOrNull() ?: emptyList()

        // This keeps the result non-empty, so first() in currentId and current cannot throw.
        if (profiles.isEmpty()) {
            // Perfil 1 padrão.
            profiles = listOf(Profile("p1", "Perfil 1", COLORS[0], false))
            write(context, profiles)
        }
        return profiles
    }

    fun write(context: Context, profiles: List<Profile>) {
        val a = JSONArray()
        profiles.forEach { a.put(JSONObject().put("id", it.id).put("name", it.name).put("color", it.color).put("kids", it.kids)) }
        context.getSharedPreferences("profiles", Context.MODE_PRIVATE)
            .edit().putString("list", a.toString()).apply()
    }

    // Cache em memória do id do perfil ativo.
    @Volatile var currentCache: String? = null

    fun currentId(context: Context): String {
        // A cached id is returned as is, without checking it against the stored list.
        currentCache?.let { return it }
        val profiles = list(context)
        val p = context.getSharedPreferences("profiles", Context.MODE_PRIVATE)
        val cur = p.getString("current", null)
        // A stored id that no longer matches any profile falls back to the first profile.
        val id = if (cur != null && profiles.any { it.id == cur }) cur else profiles.first().id
        currentCache = id
        return id
    }

    fun setCurrent(context: Context, id: String) {
        // The cache is set first so readers see the new id at once, since apply() writes in the
        // background.
        currentCache = id
        context.getSharedPreferences("profiles", Context.MODE_PRIVATE).edit().putString("current", id).apply()
    }

    fun current(context: Context): Profile {
        val profiles = list(context)
        val id = currentId(context)
        // Falls back to the first profile when the id is not in the list.
        return profiles.firstOrNull { it.id == id } ?: profiles.first()
    }

    fun removedIds(context: Context): Set<String> {
        val raw = context.getSharedPreferences("profiles", Context.MODE_PRIVATE).getString("removed", "") ?: ""
        // Empty pieces are dropped, e.g. "p2,,p3" gives {p2, p3}, and an unset key gives an empty
        // set.
        return raw.split(',').filter { it.isNotEmpty() }.toSet()
    }

    /**
     * "Escopo" de perfil para as chaves: o perfil padrão ("p1") vai sem
     * prefixo, e os demais perfis vão com o prefixo "<id>|".
     */
    fun scope(context: Context): String {
        val id = currentId(context)
        // For example "p2" gives "p2|".
        return if (id == "p1") "" else "$id|"
    }
}
