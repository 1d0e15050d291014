/*
 * Holds one account's server and credentials; kind defaults to "xtream".
 */
package com.cydero.app.xtream

data class Account(val server: String, val username: String, val password: String, val kind: String = "xtream",
                   val liveFormat: String? = null, val portalId: Long? = null)
