package com.cydero.app

import android.content.Context
import java.security.SecureRandom

/**
 * Código do aparelho (6 bytes em hexadecimal separados por ':', ex. "3F:A2:…") e a chave secreta que
 * prova ao site que o código é deste aparelho. Criados no primeiro uso e guardados em
 * SharedPreferences("device").
 */
object DeviceId {
    private val random = SecureRandom()

    private fun value(context: Context, name: String, bytes: Int, separator: String): String {
        val prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE)
        prefs.getString(name, null)?.let { return it }
        val made = ByteArray(bytes).also { random.nextBytes(it) }.joinToString(separator) { "%02X".format(it) }
        prefs.edit().putString(name, made).apply()
        return made
    }

    fun get(context: Context): String = value(context, "code", 6, ":")

    fun key(context: Context): String = value(context, "key", 16, "")
}
