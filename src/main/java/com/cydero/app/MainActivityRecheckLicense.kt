package com.cydero.app

import com.cydero.app.xtream.Account

/** Rechecagem de licença; ao sair do bloqueio, entra com a conta salva. */
internal suspend fun MainActivity.recheckLicense() {
    val got = License.check(this)
    licenseChecking = false
    // A null result keeps the previous license unchanged.
    if (got == null) { licenseMessage = "Sem conexão com o site. Confira a internet do aparelho." }
    else {
        // Blocked state is read before license is overwritten, so the auto-login below fires only
        // on a blocked-to-unblocked change.
        val wasBlocked = Portal.isBlocked(license)
        license = got
        licenseMessage = if (Portal.isBlocked(got)) "Ainda não consta pagamento. Se já pagou, aguarde a confirmação da rede." else null
        // Pagou agora? Entra automaticamente.
        if (wasBlocked && !Portal.isBlocked(got) && !loggedIn && !busy) {
            val account: Account? = Accounts.load(this)
            account?.let { login(it, true, false) }
        }
    }
}
