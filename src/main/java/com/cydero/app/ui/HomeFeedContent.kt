package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.SwitchAccount
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.cydero.app.Profiles.Profile
import androidx.compose.material.icons.automirrored.rounded.Logout
import com.cydero.app.DeviceId

/** Top bar entries: the active profile and the account switcher. */
@Composable
internal fun RowScope.HomeTopBarItems(
    profile: Profile,
    onProfile: () -> Unit,
    onSwitchAccount: () -> Unit,
    onLogout: (() -> Unit)? = null,
) {
    NavItem(null, profile.name, false, onProfile) { ProfileAvatar(profile) }
    NavItem(Icons.Rounded.SwitchAccount, "Contas", false, onSwitchAccount)
    if (onLogout != null) NavItem(Icons.AutoMirrored.Rounded.Logout, "Sair", false, onLogout)
}

/** A full-width focusable row showing [label]. */
internal fun LazyListScope.focusRowItem(
    onClick: () -> Unit,
    modifier: Modifier,
    label: String,
) {
    item {
        // fillMaxWidth comes before the caller's modifier, so a width set there cannot narrow the
        // row below full width.
        FocusRow(false, onClick, Modifier.fillMaxWidth().then(modifier)) { Text(label) }
    }
}

/** Device code card beside its QR code; stacked on screens narrower than 600dp. */
@Composable
internal fun BoxWithConstraintsScope.DevicePairing(
    deviceCode: String,
    deepLinkUrl: String,
    qrContent: String,
) {
    // Read once so both layouts hand the card the same key.
    val deviceKey = DeviceId.key(LocalContext.current)
    // Narrow screens stack the card above a larger 160dp QR code; wider screens place them side by
    // side with a 132dp code.
    if (maxWidth < 600.dp) {
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            DeviceCodeCard(deviceCode, deepLinkUrl, Modifier.fillMaxWidth(), deviceKey)
            QrCode(qrContent, 160.dp)
        }
    } else {
        Row(horizontalArrangement = Arrangement.spacedBy(20.dp), verticalAlignment = Alignment.CenterVertically) {
            DeviceCodeCard(deviceCode, deepLinkUrl, Modifier, deviceKey)
            QrCode(qrContent, 132.dp)
        }
    }
}
