package com.cydero.app

/**
 * Historial de elementos recientes.
 */
object Recent {

    /**
     * DescendingComparator with classId 0 orders these by time, newest first.
     */
    data class Item(
        val account: String,
        val kind: String,
        val id: String,
        val title: String,
        val poster: String?,
        val extension: String?,
        val progressKey: String,
        val subtitle: String?,
        val time: Long,
    )
}
