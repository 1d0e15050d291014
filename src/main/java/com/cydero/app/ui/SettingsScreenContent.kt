package com.cydero.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import coil.util._Bitmaps
import com.cydero.app.QualityPref

/**
 * Holds every argument of one SettingsScreen call so it can be replayed later with a new composer;
 * changed, changed1 and changed2 are that call's flag words.
 */
internal class SettingsScreenContent(
    private val deviceCode: String,
    private val version: String,
    private val quality: QualityPref,
    private val onQuality: (QualityPref) -> Unit,
    private val profiles: List<Profile>,
    private val currentProfileId: String,
    private val onSwitchProfile: (Profile) -> Unit,
    private val onAddProfile: (Boolean) -> Unit,
    private val onRenameProfile: (Profile, String) -> Unit,
    private val onRemoveProfile: (Profile) -> Unit,
    private val onToggleKids: (Profile) -> Unit,
    private val hasPin: Boolean,
    private val adultUnlocked: Boolean,
    private val onCreatePin: () -> Unit,
    private val onChangePin: () -> Unit,
    private val onToggleAdult: () -> Unit,
    private val previewOn: Boolean,
    private val onTogglePreview: () -> Unit,
    private val autoFallback: Boolean,
    private val onToggleAutoFallback: () -> Unit,
    private val deviceKey: String,
    private val licenseText: String,
    private val onBack: () -> Unit,
    private val onHiddenCats: () -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
) : Function2<Composer?, Int, Unit> {

    /**
     * flags is ignored; the stored flag words are used instead. The cast throws ClassCastException
     * when composer is null or not a ComposerImpl.
     */
    override fun invoke(composer: Composer?, flags: Int) {
        // Bit 0 of changed is always set before updateChangedFlags, so a stored 0x10 goes in as
        // 0x11; changed1 and changed2 go in as stored.
        _Bitmaps.SettingsScreen(
            deviceCode = deviceCode,
            version = version,
            quality = quality,
            onQuality = onQuality,
            profiles = profiles,
            currentProfileId = currentProfileId,
            onSwitchProfile = onSwitchProfile,
            onAddProfile = onAddProfile,
            onRenameProfile = onRenameProfile,
            onRemoveProfile = onRemoveProfile,
            onToggleKids = onToggleKids,
            hasPin = hasPin,
            adultUnlocked = adultUnlocked,
            onCreatePin = onCreatePin,
            onChangePin = onChangePin,
            onToggleAdult = onToggleAdult,
            previewOn = previewOn,
            onTogglePreview = onTogglePreview,
            autoFallback = autoFallback,
            onToggleAutoFallback = onToggleAutoFallback,
            deviceKey = deviceKey,
            licenseText = licenseText,
            onBack = onBack,
            onHiddenCats = onHiddenCats,
            composer = composer as ComposerImpl,
            changed = Updater.updateChangedFlags(this.changed or 0x00000001),
            changed1 = Updater.updateChangedFlags(this.changed1),
            changed2 = Updater.updateChangedFlags(this.changed2),
        )
    }
}
