/*
 * Carries an account's status, expiry, connection counts and output formats, and renders the
 * expiry as a Portuguese label.
 */
package com.cydero.app.xtream

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class AccountInfo(val status: String, val expiresAt: Date?, val maxConnections: String?,
                       val activeConnections: String?, val outputFormats: List<String>) {
    fun expiresText(): String {
        // With no expiry date the label is "sem vencimento" instead of a formatted date.
        val d = expiresAt ?: return "sem vencimento"
        // A new formatter is built on each call, giving a two-digit day and month and a four-digit
        // year.
        return "vence em " + SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR")).format(d)
    }
}
