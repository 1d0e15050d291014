package com.cydero.app

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Abertura: renova a licença, sincroniza o portal remoto e confere se há
 *  versão nova, nesta ordem. */
suspend fun MainActivity.startup() {
    // Renova a licença em segundo plano; relê o portal remoto logo em seguida.
    val fresh = withContext(Dispatchers.IO) { License.check(this@startup) }
    // A null result keeps the current license.
    if (fresh != null) license = fresh
    // The argument is true here and false in `runSyncPortal`, which tells the opening apart from a
    // later sync.
    syncPortal(true)
    update = withContext(Dispatchers.IO) { Updater.check(this@startup) }
}
