package com.cydero.app

import android.util.Log
import com.cydero.app.xtream.Account
import com.cydero.app.xtream.XtreamException
import java.util.concurrent.CancellationException

/**
 * Login em segundo plano: refresca os dados da conta e os salva.
 * Se a conta ativa mudou enquanto isso, o resultado é descartado.
 */
internal suspend fun MainActivity.loginInBackground(account: Account) {
    // Runs in the background to refresh the account data. The UI state changes only if the same
    // account is still active.
    try {
        val source = Portal.get(this, account)
        val refreshed = source.login()
        // If the active account changed during login, the result is discarded rather than
        // overwriting the new account's data.
        if (this.account == account) {
            info = refreshed; Accounts.saveInfo(this, account, refreshed)
        }
        Log.i("PlayerTV", "login por tras ok")
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine actually stops. Otherwise the generic catch
        // below would swallow it.
        throw e
    } catch (e: XtreamException) {
        Log.w("PlayerTV", "login por tras falhou (${e.httpCode ?: "-"}): ${e.message}")
        // Erro retryable não desloga a conta.
        if (!e.retryable && this.account == account) {
            // A non-retryable error logs out only the account that is still active. Other
            // exceptions are only logged and keep the current state.
            loggedIn = false; resetLists(); loginError = e.message
        }
    } catch (e: Exception) {
        Log.w("PlayerTV", "login por tras falhou: ${e.message}")
    }
}
