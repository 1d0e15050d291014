/*
 * Posts a device check to a license server and caches the parsed answer. check builds a JSON body
 * from get, key, the device model and the app version, sends it, and reads the reply from the
 * input stream or the error stream. It turns the reply into a State and saves it in the "license"
 * SharedPreferences under "state" through Portal.toJson. Every failure, and every non-2xx reply
 * except a key mismatch, returns null and leaves the stored state as it was.
 */
package com.cydero.app

import android.content.Context
import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

object License {
    private const val HELLO_URL = "https://license-server.example/api/v1/hello"

    /** Resposta do /api/v1/hello, cacheada em prefs. */
    data class State(
        val status: String,
        val trialUntil: Long,
        val paidUntil: Long?,
        val plan: String?,
        val checkedAt: Long,
    )

    /** Valida o dispositivo por chave (POST /api/v1/hello) e guarda o estado
     *  no cache. Devolve null em falha ou resposta fora de 2xx. */
    suspend fun check(context: Context): State? = withContext(Dispatchers.IO) {
        try {
            val code = DeviceId.get(context)
            val body = JSONObject()
                .put("code", code)
                .put("key", DeviceId.key(context))
                .put("model", "${Build.MANUFACTURER} ${Build.MODEL}".trim())
                .put(
                    "version",
                    try {
                        // A null versionName, or a failed package lookup, falls back to "?".
                        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "?"
                    } catch (e: Exception) { "?" },
                )
            val conn = URL(Servers.url(HELLO_URL)).openConnection() as HttpURLConnection
            try {
                conn.requestMethod = "POST"
                // A timeout throws, and the outer catch turns it into null.
                conn.connectTimeout = 10_000
                conn.readTimeout = 15_000
                conn.doOutput = true
                conn.setRequestProperty("content-type", "application/json")
                conn.setRequestProperty(
                    "User-Agent",
                    "TUKNO-Player/" + try {
                        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "?"
                    } catch (e: Exception) { "?" } + " (Android)",
                )
                // The body is written before responseCode is read, which sends the request.
                conn.outputStream.use { it.write(body.toString().toByteArray()) }
                val status = conn.responseCode
                // The error stream can be null, which gives ""; that becomes "{}" below, so an
                // empty reply still parses.
                val text = (if (status in 200..299) conn.inputStream else conn.errorStream)
                    ?.bufferedReader()?.use { it.readText() } ?: ""
                // A body that is not JSON throws JSONException, which the outer catch turns into
                // null.
                val j = JSONObject(if (text.isEmpty()) "{}" else text)

                // A 403 with error "key_mismatch" is the only non-2xx reply that overwrites the
                // cache; it stores a state with trialUntil 0 and no paidUntil.
                val state = when {
                    // Chave não confere.
                    status == 403 && j.optString("error") == "key_mismatch" ->
                        State("key_mismatch", 0, null, null, System.currentTimeMillis())
                    status !in 200..299 -> return@withContext null // mantém o cache
                    else -> State(
                        status = j.optString("status", "expired"),
                        trialUntil = j.optLong("trialUntil", 0),
                        paidUntil = if (j.isNull("paidUntil")) null else j.optLong("paidUntil"),
                        plan = if (j.isNull("plan")) null else j.optString("plan").ifEmpty { null },
                        checkedAt = j.optLong("checkedAt", System.currentTimeMillis()),
                    )
                }
                // apply writes in the background, so the state is returned without waiting for the
                // write.
                context.getSharedPreferences("license", Context.MODE_PRIVATE).edit()
                    .putString("state", Portal.toJson(state).toString())
                    .apply()
                state
            } finally {
                // This runs on every path, including the early return of null.
                conn.disconnect()
            }
        } catch (e: Exception) {
            // Sem rede/timeout: fica com o cache.
            null
        }
    }
}
