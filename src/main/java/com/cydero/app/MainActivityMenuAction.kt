package com.cydero.app

import androidx.lifecycle.lifecycleScope
import com.cydero.app.ui.PlayerActions
import kotlinx.coroutines.launch

private class MainActivityMenuAction(private val m: MainActivity) : () -> Unit { override fun invoke() {
                // The flag is set before launching, so repeated taps start no second recheck while
                // it is still set.
                if (!m.licenseChecking) {
                    m.licenseChecking = true
                    m.lifecycleScope.launch { m.recheckLicense() }
                }
            } }

private class MainActivityMenuAction_3(private val m: MainActivity) : () -> Unit { override fun invoke() { m.closeDetail() } }

private class MainActivityMenuAction_4(private val m: MainActivity) : () -> Unit { override fun invoke() { m.closeDetail() } }

private class MainActivityMenuAction_5(private val m: MainActivity) : () -> Unit { override fun invoke() {
                // Does nothing when no update was found.
                val info = m.update ?: return
                val apk = m.downloadedApk
                // An APK already downloaded is installed directly instead of being fetched again.
                if (apk != null && apk.exists()) {
                    // When `install` returns false, the user must allow installs and tap again.
                    if (!Updater.install(m, apk)) {
                        m.updateMessage =
                            "Permita que o TU-KNO instale atualizações (tela que abriu), " +
                                "volte aqui e toque em Atualizar agora de novo."
                    }
                } else {
                    // Clears the old message and progress before a new download starts.
                    m.updateMessage = null
                    m.updateProgress = 0
                    m.lifecycleScope.launch { m.startUpdate(info) }
                }
            } }

private class MainActivityMenuAction_6(private val m: MainActivity) : () -> Unit { override fun invoke() { m.closeDetail() } }

private class MainActivityMenuAction_7(private val m: MainActivity) : () -> Unit { override fun invoke() { m.openSettings() } }

private class MainActivityMenuAction_8(private val m: MainActivity) : () -> Unit { override fun invoke() { m.openSettings() } }

private class MainActivityMenuAction_9(private val m: MainActivity) : () -> Unit { override fun invoke() {
                // The pending retry is cancelled first so a scheduled reconnect cannot log back in
                // after logout.
                m.retryJob?.cancel()
                m.retryAccount = null
                Accounts.write(m, Accounts.list(m), null)
                // Re-read after writing so the list shown matches what is stored.
                m.savedAccounts = Accounts.list(m)
                m.loggedIn = false; m.info = null; m.detail = null
                m.loginError = null; m.resetLists(); m.account = null
            } }

/**
 * Steps -1 and 1 move through the channels in opposite directions.
 */
private class MainActivityMenuAction_10(private val ui: PlayerActions) : () -> Unit { override fun invoke() { ui.zap(-1) } }

private class MainActivityMenuAction_11(private val ui: PlayerActions) : () -> Unit { override fun invoke() { ui.zap(1) } }

private class MainActivityMenuAction_12(private val ui: PlayerActions) : () -> Unit { override fun invoke() { ui.toggleList() } }

private class MainActivityMenuAction_13(private val ui: PlayerActions) : () -> Unit { override fun invoke() { ui.toggleTracks() } }

private class MainActivityMenuAction_14(private val ui: PlayerActions) : () -> Unit { override fun invoke() { ui.playPause() } }

private class MainActivityMenuAction_15(private val pl: PlayerActions) : () -> Unit { override fun invoke() { pl.toggleTracks() } }

private class MainActivityMenuAction_16(private val ui: PlayerActions) : () -> Unit { override fun invoke() { ui.nextEpisode() } }

private class MainActivityMenuAction_17(private val ui: PlayerActions) : () -> Unit { override fun invoke() { ui.nextEpisode() } }

private class MainActivityMenuAction_18(private val ui: PlayerActions) : () -> Unit { override fun invoke() { ui.toggleList() } }

private class MainActivityMenuAction_19(private val p: PlayerActivity) : () -> Unit { override fun invoke() {
                val item = PlayQueue.current()
                // Does nothing without a stream id or a saved account.
                val sid = item?.streamId ?: return
                val account = Accounts.load(p) ?: return
                // The key "server|username" keeps favorites per account. A missing channel number
                // becomes 0.
                val fav = Favorites.toggle(
                    p, account,
                    Favorites.Item(
                        account.server + "|" + account.username,
                        "live",
                        sid,
                        item.title,
                        item.logo,
                        item.number ?: 0,
                        item.categoryId,
                        null,
                    )
                )
                val ui = p.ui
                // `toggle` returns the new state: true means it was added.
                ui.favorite = fav
                val msg = if (ui.favorite) "Adicionado aos favoritos" else "Removido dos favoritos"
                ui.setStatus(msg)
                // Some com o aviso depois de 3 s, se ele ainda estiver na tela.
                p.handler.postDelayed({ if (ui.status == msg) ui.setStatus(null) }, 3000L)
                // Keeps the overlay visible so the message can be seen.
                p.bumpOverlay()
            } }

private class MainActivityMenuAction_20(private val pl: PlayerActions) : () -> Unit { override fun invoke() { pl.toggleTracks() } }

private class MainActivityMenuAction_21(private val m: PlayerActivity) : () -> Unit { override fun invoke() {
                // Records the dismissal as well as hiding the prompt.
                m.nextDismissed = true
                m.ui.nextPrompt = false
            } }

private class MainActivityMenuAction_22(private val m: PlayerActivity) : () -> Unit { override fun invoke() { m.finish() } }
