/*
 * Shows the full-screen notice for an expired license or a blocked device and lets the user
 * trigger a new license check. LicenseScreen starts two one-time effects: one focuses the verify
 * button and one polls. It then measures the available width through BoxWithConstraints.
 * LicenseBody uses that width to choose a side-by-side row or a scrollable column, and puts the QR
 * code (only when not blocked) and LicenseTexts into it.
 */
package com.cydero.app.ui

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

/** Tela de licença vencida ou aparelho bloqueado: QR do portal, passos, código e verificação. */
@Composable
fun LicenseScreen(
    blocked: Boolean,
    code: String,
    deviceName: String,
    version: String,
    portalUrl: String,
    checking: Boolean,
    message: String?,
    onRecheck: () -> Unit,
) {
    // The requester is remembered so the same instance survives recomposition, since it is
    // attached to the verify button inside LicenseTexts through the btn parameter.
    val btn = remember { FocusRequester() }
    // With the Unit key this runs once when the screen enters composition, and it does not run
    // again on recomposition. If the focus request throws, the helper swallows it and the screen
    // simply starts with no focus.
    LaunchedEffect(Unit) { requestLicenseFocus(btn) }
    // The polling loop never returns on its own and is cancelled only when this screen leaves
    // composition. Its first check fires after 15 seconds, and it fires whether or not a manual
    // check is already running.
    LaunchedEffect(Unit) { pollLicense(onRecheck) }
    BoxWithConstraints(Modifier.fillMaxSize().appBackground()) {
        // These arguments are positional: code becomes deviceCode, deviceName becomes deviceKey
        // and portalUrl becomes siteUrl. A portal string without a scheme has no host, so the
        // whole string is shown as the host.
        LicenseBody(blocked, Uri.parse(portalUrl).host ?: portalUrl, code, version, deviceName, portalUrl, message, checking, btn, onRecheck)
    }
}

@Composable
internal fun BoxWithConstraintsScope.LicenseBody(
    blocked: Boolean,
    host: String,
    deviceCode: String,
    version: String,
    deviceKey: String,
    siteUrl: String,
    message: String?,
    checking: Boolean,
    btn: FocusRequester,
    onCheck: () -> Unit,
) {
    // Tela larga (QR e textos lado a lado) ou estreita (coluna rolável).
    val wide = maxWidth >= 600.dp
    // The same children are shared by both layouts. The QR is 240dp in the wide layout and 220dp
    // in the narrow one.
    val content: @Composable () -> Unit = {
        if (!blocked) QrCode(siteUrl, if (wide) 240.dp else 220.dp)
        LicenseTexts(
            textWide = wide,
            blocked = blocked,
            host = host,
            deviceCode = deviceCode,
            deviceKey = deviceKey,
            message = message,
            version = version,
            checking = checking,
            btn = btn,
            onCheck = onCheck,
        )
    }
    // At a maxWidth of 600dp or more the QR and the texts sit side by side, centred with 40dp
    // between them; at 599dp the layout falls back to the column.
    if (wide) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(36.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(40.dp, Alignment.CenterHorizontally),
        ) { content() }
    } else {
        // Scroll comes before padding, so the 20dp padding is part of the scrolled content and the
        // column can still be read on short screens.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) { content() }
    }
}
