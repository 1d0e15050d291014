package com.cydero.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.cydero.app.Profiles.Profile

@Composable
private fun ProfileAvatarContent(profile: Profile, size: Dp) {
    // Passes the profile and size to ProfileAvatar unchanged.
    ProfileAvatar(profile, size)
}
