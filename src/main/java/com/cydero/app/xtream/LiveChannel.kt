/*
 * One live channel with id, list number, name, and optional logo, category and url.
 */
package com.cydero.app.xtream

data class LiveChannel(val streamId: String, val num: Int, val name: String, val logo: String?,
                       val categoryId: String?, val url: String? = null)
