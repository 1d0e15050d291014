/*
 * Runs when the PIN dialog submits. It returns null after calling ok, or an error text. Saving a
 * new PIN also clears activity.pinAsk.
 */
package com.cydero.app

import android.content.Context

/** Resposta ao PIN digitado: tipo 0 confere o PIN salvo, os demais gravam um PIN novo. */
internal class AskPinCallback(
    val activity: MainActivity,
    val ok: (() -> Any?)?,
    val kind: Int,
) : (String) -> String? {
    override fun invoke(pin: String): String? {
        val prefs = activity.getSharedPreferences("parental", Context.MODE_PRIVATE)
        return when (kind) {
            0 -> if (prefs.getString("pin", null) == Parental.hash(pin)) {
                ok?.invoke()
                // Null means accepted. A string is the message shown to the user.
                null
            } else "PIN errado."
            else -> {
                prefs.edit().putString("pin", Parental.hash(pin)).apply()
                activity.hasPin = true
                activity.pinAsk = null
                ok?.invoke()
                null
            }
        }
    }
}
