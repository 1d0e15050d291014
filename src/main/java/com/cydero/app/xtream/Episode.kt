/*
 * One series episode, placed by season and number, with extension, optional details and url.
 */
package com.cydero.app.xtream

data class Episode(val id: String, val season: Int, val number: Int, val title: String,
                   val extension: String, val plot: String?, val duration: String?, val image: String?,
                   val url: String? = null)
