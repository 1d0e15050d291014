package com.cydero.app

import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.cydero.app.xtream.Account
import com.cydero.app.xtream.XtreamException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/** Faz o login de uma conta e carrega o catálogo. Numa nova tentativa automática (retry) o erro
 *  avisa que a entrada automática falhou. */
suspend fun MainActivity.login(account: Account, retry: Boolean) {
    // Start time for the server login step, which is logged in milliseconds.
    try {
        val t0 = SystemClock.elapsedRealtime()
        val source = Portal.get(this, account)
        val info = source.login()
        Log.i("PlayerTV", "LIVE etapas: login no servidor ${SystemClock.elapsedRealtime() - t0} ms")
        Accounts.saveInfo(this, account, info)
        // Compare before `this.account` is overwritten below. Lists are cleared only when
        // switching to a different account, so logging in again to the same one keeps them.
        if (this.account != account) { resetLists() }
        Accounts.save(this, account)
        savedAccounts = Accounts.list(this)
        this.account = account
        this.info = info
        loggedIn = true
        // After a success, clear the pending retry state so no later reconnect tries this account
        // again.
        retryAccount = null
        retryAttempt = 0
        // Recomeça o carregamento do catálogo, cancelando uma carga anterior.
        loadInOrder()
    } catch (e: XtreamException) {
        // Only the host part of the server is logged, plus the HTTP code, or "-" when there is
        // none.
        val hostAndCode = "${account.server.substringAfter("://").substringBefore('/')} " +
            "(${e.httpCode ?: "-"})"
        Log.w("PlayerTV", "login falhou em $hostAndCode: ${e.message}")
        // Já teve esta conta salva antes? Então reconecta sozinho.
        val hadAccountBefore = Accounts.list(this).any {
            it.server == account.server && it.username == account.username
        }
        if (e.retryable && hadAccountBefore) {
            scheduleRetry(account, e.httpCode)
        } else {
            loginError = e.message
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        loginError = if (retry) "Não consegui entrar automaticamente: ${e.message}"
        else "Erro: ${e.message}"
    } finally {
        // Runs on every path, cancellation included, so the busy state is always cleared.
        busy = false
    }
}
