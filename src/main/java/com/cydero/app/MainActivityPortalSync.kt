package com.cydero.app

/** Sincroniza de novo o portal remoto, fora da abertura. */
suspend fun MainActivity.runSyncPortal() {
    // False marks this as a sync outside the opening.
    syncPortal(false)
}
