package com.cydero.app

import android.content.Context
import com.cydero.app.xtream.Account

/** Categorias e canais ocultos, por conta e perfil; kind é "CHANNELS" ou o nome da aba. */
object Hidden {
    private fun name(account: Account, profileId: String, kind: String) = profileId + "|" + Accounts.key(account) + "|" + kind

    fun get(context: Context, account: Account, profileId: String, kind: String): Set<String> =
        context.getSharedPreferences("hidden", Context.MODE_PRIVATE).getStringSet(name(account, profileId, kind), null)?.toSet() ?: emptySet()

    fun set(context: Context, profileId: String, account: Account, kind: String, ids: Set<String>) {
        context.getSharedPreferences("hidden", Context.MODE_PRIVATE).edit().putStringSet(name(account, profileId, kind), ids.toSet()).apply()
    }
}
