/*
 * Detail fields for one film, from plot and cast to backdrop and extension; each may be null.
 */
package com.cydero.app.xtream

data class MovieInfo(val plot: String?, val genre: String?, val director: String?, val cast: String?,
                     val releaseDate: String?, val duration: String?, val backdrop: String?,
                     val extension: String?)
