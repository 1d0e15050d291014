/*
 * Builds the scrolling settings screen as one column of labelled sections. Each button calls back
 * to the caller, and the screen's own state is only the focus requester and the scroll states.
 * FirstFocusEffect gets the requester that is attached to the header, so the header is where focus
 * starts. The profile section takes one of two forms. When all four profile-management callbacks
 * are given, it is the editable ProfilesSection. Otherwise it is a row that only switches
 * profiles, with a button that calls onManage. The live-preview pair calls its toggle only when
 * the pressed option differs from the current setting.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cydero.app.Profiles.Profile
import com.cydero.app.QualityPref

/**
 * Ajustes: qualidade dos canais, perfis, controle parental, prévia ao vivo, troca automática de
 * qualidade, listas ocultas, aparelho e licença, sair.
 */
@Composable
fun SettingsScreen(
    code: String,
    version: String,
    quality: QualityPref,
    onQuality: (QualityPref) -> Unit,
    profiles: List<Profile>,
    currentProfileId: String,
    onSwitchProfile: (String) -> Unit,
    onManage: () -> Unit,
    onHiddenCats: () -> Unit,
    onHiddenChannels: () -> Unit,
    onLogout: () -> Unit,
    hasPin: Boolean,
    adultUnlocked: Boolean,
    onSetPin: () -> Unit,
    onClearPin: () -> Unit,
    onToggleAdult: () -> Unit,
    previewOn: Boolean,
    onTogglePreview: () -> Unit,
    autoFallback: Boolean,
    onToggleAutoFallback: () -> Unit,
    deviceName: String,
    licenseDescription: String,
    onBack: () -> Unit,
    onLogoutAll: () -> Unit,
    // Gestão de perfis na própria tela (criar, renomear, excluir, infantil), quando quem chama a oferece.
    onAddProfile: ((String) -> Unit)? = null,
    onRenameProfile: ((String, String) -> Unit)? = null,
    onRemoveProfile: ((String) -> Unit)? = null,
    onToggleKids: ((String) -> Unit)? = null,
) {
    // This requester must be the one attached to ScreenHeader below, or FirstFocusEffect has
    // nothing to focus.
    val first = remember { FocusRequester() }
    FirstFocusEffect(first)
    // The padding comes after verticalScroll, so it sits inside the scrolled content and moves
    // with it.
    Column(
        Modifier.fillMaxSize().appBackground().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        ScreenHeader("Ajustes", onBack, Modifier.focusRequester(first))
        Kicker("Qualidade dos canais")
        Row(Modifier.roomyHScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // There is one button per QualityPref value, in declaration order. The one equal to
            // quality is shown as selected.
            for (q in QualityPref.values()) TvButton(q.label, { onQuality(q) }, selected = q == quality)
        }
        // All four must be non-null. If any one is null, the switch-only row is shown instead.
        // Inside this branch, smart casts pass the four as non-null.
        if (onAddProfile != null && onRenameProfile != null && onRemoveProfile != null && onToggleKids != null) {
            ProfilesSection(profiles, currentProfileId, onSwitchProfile, onAddProfile, onRenameProfile, onRemoveProfile, onToggleKids)
        } else {
            Kicker("Perfis")
            Row(Modifier.roomyHScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                for (p in profiles) {
                    // In this form, OK only switches profiles. There is no long-press editing, and
                    // changes go through onManage.
                    FocusRow(p.id == currentProfileId, { onSwitchProfile(p.id) }) {
                        ProfileAvatar(p)
                        Text("  " + p.name, color = Color.White, fontSize = 15.sp, maxLines = 1)
                    }
                }
                TvButton("Gerenciar perfis", onManage)
            }
        }
        Kicker("Controle parental")
        // onSetPin is passed in both the second and third callback positions.
        ParentalSection(hasPin, adultUnlocked, onSetPin, onSetPin, onToggleAdult)
        // Remover PIN is shown only while a PIN exists.
        if (hasPin) TvButton("Remover PIN", onClearPin)
        Kicker("Prévia ao vivo")
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Pressing the option that is already selected does nothing. For example, with preview
            // on, Ligada is a no-op and only Desligada calls onTogglePreview.
            TvButton("Ligada", { if (!previewOn) onTogglePreview() }, selected = previewOn)
            TvButton("Desligada", { if (previewOn) onTogglePreview() }, selected = !previewOn)
        }
        Kicker("Trocar de qualidade sozinho quando o canal não abrir")
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // AutoFallbackToggle receives the current flag, the toggle, and 0 or 1, which tells
            // the two buttons apart.
            TvButton("Ligado", AutoFallbackToggle(autoFallback, onToggleAutoFallback, 0), selected = autoFallback)
            TvButton("Desligado", AutoFallbackToggle(autoFallback, onToggleAutoFallback, 1), selected = !autoFallback)
        }
        Kicker("Ocultos")
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            TvButton("Categorias ocultas", onHiddenCats)
            TvButton("Canais ocultos", onHiddenChannels)
        }
        Kicker("Aparelho")
        // deviceName is passed as deviceKey and licenseDescription as extra.
        DeviceCodeCard(code, version, deviceKey = deviceName, extra = licenseDescription)
        Kicker("Conta")
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            TvButton("Sair desta conta", onLogout)
            // onLogout and onLogoutAll are separate callbacks.
            TvButton("Sair de todas as contas", onLogoutAll)
        }
    }
}
