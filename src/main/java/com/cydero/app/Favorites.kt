/*
 * Holds the self-contained record kept for each favorite, nested under one class.
 */
package com.cydero.app

class Favorites {
    /**
     * O que guardamos pra uma favorita, auto-suficiente.
     */
    data class Item(
        val account: String,
        val kind: String,
        val id: String,
        val name: String,
        val image: String?,
        val num: Int,
        val categoryId: String?,
        val extension: String?,
    )
}
