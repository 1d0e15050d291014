/*
 * Downloads an update on the IO dispatcher while updating progress, starts the install, and shows
 * a message for each outcome.
 */
package com.cydero.app

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.startUpdate(u: Updater.Info) {
    try {
        val apk = withContext(Dispatchers.IO) { Updater.download(this@startUpdate, u) { updateProgress = it } }
        downloadedApk = apk
        updateProgress = null
        // A false result from install shows the message asking to allow installs.
        updateMessage = if (Updater.install(this, apk)) "Confirme a instalação na tela do Android."
        else "Permita que o TU-KNO instale atualizações (tela que abriu), volte aqui e toque em Atualizar agora de novo."
    } catch (e: CancellationException) {
        // Rethrown so that cancellation is not shown as a download failure.
        throw e
    } catch (e: Exception) {
        updateProgress = null
        updateMessage = "Não consegui baixar: ${e.message}"
    }
}
