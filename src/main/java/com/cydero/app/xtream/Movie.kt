/*
 * One film listing with id, name, extension and added value, plus optional poster, category,
 * rating and url.
 */
package com.cydero.app.xtream

data class Movie(val streamId: String, val name: String, val poster: String?, val categoryId: String?,
                 val extension: String, val rating: String?, val added: Long, val url: String? = null)
