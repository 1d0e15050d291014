package com.cydero.app

import java.net.URI

/**
 * The one setting for the servers' fixed addresses: they stay the defaults, and the system property
 * `cydero.servers` (a base such as http://127.0.0.1:8099) replaces their scheme and host, so that runs
 * and tests reach the stand-ins on this machine.
 */
object Servers {
    fun url(address: String): String {
        val base = System.getProperty("cydero.servers")?.trimEnd('/') ?: return address
        val uri = URI(address)
        return base + uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: "")
    }
}
