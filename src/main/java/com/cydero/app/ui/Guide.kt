/*
 * Formats epoch-millisecond timestamps as 24-hour "HH:mm" text in the Brazilian Portuguese locale.
 */
package com.cydero.app.ui

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Guide {
    val hm = SimpleDateFormat("HH:mm", Locale("pt", "BR"))

    fun time(ms: Long): String =
        hm.format(Date(ms))
}
