/*
 * Lists and edits profiles on the settings screen. ProfilesSection puts a heading and a note
 * around ProfileRow and turns ProfileRow's profile-based callbacks into id-based ones. ProfileRow
 * shows one focusable entry per profile, plus an add button while there are fewer than 5. It holds
 * two pieces of state: the profile being edited (null when no dialog is open) and the text typed
 * in the dialog. A long press or the add button sets both and opens an AlertDialog. Dismiss,
 * cancel, the kids toggle and delete each close it by setting editing back to null.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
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
        ProfileRow(profiles, currentId, onSwitch, onAdd, onRename = { onRename(it.id, it.name) }, onRemove = { onRemove(it.id) }, onToggleKids = { onToggleKids(it.id) })
        Text(
            "Historial y Recientes se guardan por perfil.",
            color = Muted,
            fontSize = 13.sp,
            modifier = Modifier.padding(start = 10.dp, top = 2.dp),
        )
    }
}

/**
 * Perfis lado a lado: OK troca, segurar OK abre a edição (nome, infantil, excluir; "p1" não se
 * exclui); "+ Novo perfil" enquanto houver menos de 5.
 */
@Composable
fun ProfileRow(
    profiles: List<Profile>,
    currentId: String,
    onSwitch: (String) -> Unit,
    onAdd: (String) -> Unit,
    onRename: (Profile) -> Unit,
    onRemove: (Profile) -> Unit,
    onToggleKids: (Profile) -> Unit,
) {
    // Null means no dialog is shown. A Profile with an empty id means a new profile is being
    // added.
    val editing = remember { mutableStateOf<Profile?>(null) }
    // Holds the text of the dialog's name field. It is filled with the profile's name on long
    // press and cleared for a new profile.
    val input = remember { mutableStateOf("") }
    Row(Modifier.roomyHScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        for (p in profiles) {
            // OK switches through ProfileSwitchAction. A long press writes the name into input
            // before setting editing, so the dialog opens with the name already in the field.
            FocusRow(p.id == currentId, ProfileSwitchAction(onSwitch, p), onLongClick = { input.value = p.name; editing.value = p }) {
                ProfileAvatar(p)
                // For example, a kids profile named Sala shows as "  Sala · Infantil". The leading
                // spaces separate the name from the avatar.
                Text("  " + p.name + if (p.kids) " · Infantil" else "", color = Color.White, fontSize = 15.sp, maxLines = 1)
            }
        }
        // With 4 profiles the button is shown, and at 5 it is not. The blank Profile's empty id is
        // what makes the dialog an add.
        if (profiles.size < 5) TvButton("+ Novo perfil", { input.value = ""; editing.value = Profile("", "", 0L, false) })
    }
    // With nothing being edited, the function returns here and no dialog is composed.
    val p = editing.value ?: return
    // A profile without id is a new one: saving adds it with the typed name.
    val save = if (p.id.isEmpty()) {
        { onAdd(input.value.trim()); editing.value = null }
    } else {
        // For an existing profile, saving goes through profileSubmitAction. Its rename callback
        // trims the typed name and copies it into the profile.
        profileSubmitAction({ _, name -> onRename(p.copy(name = name.trim())) }, p, input, editing)
    }
    // Salvar does nothing when the input is empty or only whitespace, and the dialog stays open.
    AlertDialog(
        onDismissRequest = { editing.value = null },
        title = { Text(if (p.id.isEmpty()) "Novo perfil" else "Editar perfil") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Done on the keyboard only ends typing. Saving still needs the Salvar button.
                TvTextField(input.value, { input.value = it }, "Nome", Modifier.fillMaxWidth(), imeAction = ImeAction.Done)
                // The kids toggle and delete are offered only for saved profiles, not while adding
                // one.
                if (p.id.isNotEmpty()) {
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        // The toggle acts at once on the passed profile and closes the dialog, so
                        // any name typed but not saved is dropped.
                        TvButton(if (p.kids) "Infantil: sim" else "Infantil: não", { onToggleKids(p); editing.value = null }, selected = p.kids)
                        // The profile with id "p1" gets no delete button, so it cannot be removed
                        // from here.
                        if (p.id != "p1") TvButton("Excluir", { onRemove(p); editing.value = null })
                    }
                }
            }
        },
        confirmButton = { TvButton("Salvar", { if (input.value.isNotBlank()) save() }, selected = true) },
        dismissButton = { TvButton("Cancelar", { editing.value = null }) },
    )
}
