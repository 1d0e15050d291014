/*
 * Holds one tab's load flags, optional error text and catalog.
 */
package com.cydero.app

data class Tab<T>(val loading: Boolean = false, val loaded: Boolean = false, val error: String? = null, val catalog: Catalog<T> = Catalog(emptyList(), emptyMap()))
