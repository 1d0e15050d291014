package com.cydero.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cydero.app.Profiles.Profile

@Composable
fun ProfilesSection(
    profiles: List<Profile>,
    currentId: String,
    onSwitch: (String) -> Unit,
    onAdd: (String) -> Unit,
    onRename: (String, String) -> Unit,
    onRemove: (String) -> Unit,
    onToggleKids: (String) -> Unit,
) {
    Column(Modifier.padding(top = 4.dp, bottom = 6.dp)) {
        Text(
            "Perfiles",
            color = Accent,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(start = 10.dp, bottom = 4.dp),
        )
        // ProfileRow hands back whole profiles. These adapters reduce them to the id, plus the
        // name for rename, so callers deal only in ids. onSwitch and onAdd are passed through
        // unchanged.
        ProfileRow(profiles, currentId, onSwitch, onAdd, onRename = { it -> onRename(it.id, it.name) }, onRemove = { it -> onRemove(it.id) }, onToggleKids = { it -> onToggleKids(it.id) })
        Text(
            "Historial y Recientes se guardan por perfil.",
            color = Muted,
            fontSize = 13.sp,
            modifier = Modifier.padding(start = 10.dp, top = 2.dp),
        )
    }
}
