/*
 * One programme-guide slot with title, optional description, and start and end in milliseconds.
 */
package com.cydero.app.xtream

data class EpgEntry(val title: String, val description: String?, val startMs: Long, val endMs: Long)
