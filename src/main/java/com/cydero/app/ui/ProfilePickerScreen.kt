/*
 * Shows a full-screen profile chooser with a title, a sideways-scrolling row with one card per
 * profile, and a logout button. The card whose id equals currentId is marked selected. It also
 * carries the one remembered FocusRequester, which a launched effect hands to focusCurrentProfile
 * once, when the screen enters composition. Picking a card runs ProfileSwitchAction with onPick
 * and that profile. ProfilePickerContent draws each card's avatar, name and kids label.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cydero.app.Profiles.Profile

/** "Quem está assistindo?": um cartão por perfil (o atual recebe o foco) e sair da conta. */
@Composable
fun ProfilePickerScreen(profiles: List<Profile>, currentId: String, onPick: (String) -> Unit, onLogout: () -> Unit) {
    // remember keeps one requester across recompositions. The effect and the current card's
    // modifier must share this same object.
    val current = remember { FocusRequester() }
    // Keyed on Unit, so it runs once per entry into composition, not on each recomposition. If no
    // profile matches currentId, no card carries the requester.
    LaunchedEffect(Unit) { focusCurrentProfile(current) }
    Column(
        Modifier.fillMaxSize().appBackground().padding(36.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Quem está assistindo?", color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(28.dp))
        // A remembered scroll state lets the row scroll sideways when the 160.dp cards and their
        // 20.dp gaps are wider than the screen.
        Row(Modifier.roomyHScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(20.dp)) {
            for (p in profiles) {
                // Only the current profile's card gets focusRequester added to its fixed 160.dp
                // width. focusScale 1.08 enlarges whichever card has focus.
                FocusSurface(
                    onClick = ProfileSwitchAction(onPick, p),
                    modifier = Modifier.width(160.dp).let { if (p.id == currentId) it.focusRequester(current) else it },
                    shape = RoundedCornerShape(16.dp),
                    selected = p.id == currentId,
                    focusScale = 1.08f,
                ) { ProfilePickerContent(p) }
            }
        }
        Spacer(Modifier.height(28.dp))
        // Logout sits below the row, so the remote reaches it by moving down from the cards.
        TvButton("Sair da conta", onLogout)
    }
}

@Composable
private fun ProfilePickerContent(p: Profile) {
    Column(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 18.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // At 92.dp, ProfileAvatar's 40% rule gives 36.8.sp initials.
        ProfileAvatar(p, size = 92.dp)
        Spacer(Modifier.height(12.dp))
        // Long names are cut to one line with an ellipsis, so the card keeps its height.
        Text(p.name, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // Only kids profiles get this second label, so those cards are taller than the rest.
        if (p.kids) Text("Infantil", color = Muted, fontSize = 14.sp)
    }
}
