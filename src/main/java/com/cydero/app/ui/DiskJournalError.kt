package com.cydero.app.ui

import coil.disk.DiskLruCache
import java.io.IOException

/** Marks the cache's journal as erroneous when writing it fails. */
internal class DiskJournalError(
    private val cacheField: DiskLruCache,
) : Function1<IOException, Unit> {

    /**
     * The exception is discarded; only the flag records that a journal write failed.
     */
    override fun invoke(e: IOException) {
        cacheField.hasJournalErrors = true
    }
}
