package com.cydero.app.xtream

/** A list-server error with its user-facing message; network failures can be retried. */
class XtreamException(message: String, val fromNetwork: Boolean = false, val httpCode: Int? = null) : Exception(message) {
    val retryable: Boolean get() = fromNetwork
}
