/*
 * Click handlers for MainActivity recheck the license, install or fetch an update, close the
 * detail, open settings, and log out. Each one holds only the activity and changes its fields, and
 * the slow work is launched on its lifecycleScope.
 */
package com.cydero.app

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class MainActivityMenuAction(private val m: MainActivity) : () -> Unit { override fun invoke() {
                // licenseChecking stops another tap from launching a second recheck. This handler
                // only sets the flag to true.
                if (!m.licenseChecking) {
                    m.licenseChecking = true
                    m.lifecycleScope.launch { m.recheckLicense() }
                }
            } }

private class MainActivityMenuAction_3(private val m: MainActivity) : () -> Unit { override fun invoke() { m.closeDetail() } }

private class MainActivityMenuAction_4(private val m: MainActivity) : () -> Unit { override fun invoke() { m.closeDetail() } }

internal class MainActivityUpdateAction(private val m: MainActivity) : () -> Unit { override fun invoke() {
                val info = m.update ?: return
                val apk = m.downloadedApk
                // A downloaded APK that is still on disk gets installed. If Updater.install
                // returns false, the message asks the user to allow installs and tap again.
                if (apk != null && apk.exists()) {
                    if (!Updater.install(m, apk)) {
                        m.updateMessage =
                            "Permita que o TU-KNO instale atualizações (tela que abriu), " +
                                "volte aqui e toque em Atualizar agora de novo."
                    }
                } else {
                    // With no usable file, the message and the progress are cleared before
                    // startUpdate runs.
                    m.updateMessage = null
                    m.updateProgress = 0
                    m.lifecycleScope.launch { m.startUpdate(info) }
                }
            } }

private class MainActivityMenuAction_6(private val m: MainActivity) : () -> Unit { override fun invoke() { m.closeDetail() } }

private class MainActivityMenuAction_7(private val m: MainActivity) : () -> Unit { override fun invoke() { m.openSettings() } }

private class MainActivityMenuAction_8(private val m: MainActivity) : () -> Unit { override fun invoke() { m.openSettings() } }

internal class MainActivityLogoutAction(private val m: MainActivity) : () -> Unit { override fun invoke() {
                m.retryJob?.cancel()
                m.retryAccount = null
                // The saved list is written back with null, and then it is reread into
                // savedAccounts.
                Accounts.write(m, Accounts.list(m), null)
                m.savedAccounts = Accounts.list(m)
                m.loggedIn = false; m.info = null; m.detail = null
                m.loginError = null; m.resetLists(); m.account = null
            } }
