/*
 * A series entry: id, name, optional poster and category, plus detail fields that default to null.
 */
package com.cydero.app.xtream

data class Series(val seriesId: String, val name: String, val poster: String?, val categoryId: String?,
                  val plot: String? = null, val genre: String? = null, val releaseDate: String? = null,
                  val rating: String? = null, val backdrop: String? = null)
