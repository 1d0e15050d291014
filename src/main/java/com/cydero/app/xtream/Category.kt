/*
 * Pairs a category's id with the name shown for it.
 */
package com.cydero.app.xtream

data class Category(val id: String, val name: String)
