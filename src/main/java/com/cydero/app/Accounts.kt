package com.cydero.app

import android.content.Context
import com.cydero.app.xtream.Account
import com.cydero.app.xtream.AccountInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * Contas salvas, em SharedPreferences("session"):
 *   "accounts"    → JSON [{server, username, password, kind, liveFormat, portalId}]
 *   "current"     → chave da conta em uso
 *   "info|<key>"  → última AccountInfo da conta (status, exp, max, act, fmt)
 */
object Accounts {

    /** Identifica a conta: tipo, servidor e usuário. */
    fun key(account: Account): String = account.kind + "|" + account.server + "|" + account.username

    fun list(context: Context): List<Account> {
        val raw = context.getSharedPreferences("session", Context.MODE_PRIVATE).getString("accounts", null) ?: return emptyList()
        return runCatching {
            val a = JSONArray(raw)
            (0 until a.length()).map { a.getJSONObject(it) }.map {
                Account(
                    it.getString("server"), it.getString("username"), it.getString("password"),
                    it.optString("kind", "xtream"),
                    if (it.isNull("liveFormat")) null else it.optString("liveFormat").ifEmpty { null },
                    if (it.isNull("portalId")) null else it.getLong("portalId"),
                )
            }
        }.getOrDefault(emptyList())
    }

    /** Grava a lista e a conta em uso (null = nenhuma). */
    fun write(context: Context, accounts: List<Account>, current: String?) {
        val a = JSONArray()
        accounts.forEach {
            a.put(JSONObject().put("server", it.server).put("username", it.username).put("password", it.password)
                .put("kind", it.kind).put("liveFormat", it.liveFormat ?: JSONObject.NULL).put("portalId", it.portalId ?: JSONObject.NULL))
        }
        context.getSharedPreferences("session", Context.MODE_PRIVATE).edit()
            .putString("accounts", a.toString()).putString("current", current).apply()
    }

    /** A conta em uso, ou null. */
    fun load(context: Context): Account? {
        val cur = context.getSharedPreferences("session", Context.MODE_PRIVATE).getString("current", null) ?: return null
        return list(context).firstOrNull { key(it) == cur }
    }

    /** Salva a conta (substitui a de mesma chave) e a torna a conta em uso. */
    fun save(context: Context, account: Account) {
        val k = key(account)
        val list = list(context)
        val i = list.indexOfFirst { key(it) == k }
        write(context, if (i < 0) list + account else list.toMutableList().also { it[i] = account }, k)
    }

    fun saveInfo(context: Context, account: Account, info: AccountInfo) {
        val o = JSONObject().put("status", info.status).put("exp", info.expiresAt?.time ?: -1L)
            .put("max", info.maxConnections ?: "").put("act", info.activeConnections ?: "")
            .put("fmt", JSONArray(info.outputFormats))
        context.getSharedPreferences("session", Context.MODE_PRIVATE).edit()
            .putString("info|" + key(account), o.toString()).apply()
    }
}
