package com.cydero.app.ui

import com.cydero.app.Profiles.Profile

/** Chama a ação recebida com o id do perfil. */
internal class ProfileSwitchAction(private val onSwitch: (String) -> Unit, private val profile: Profile) :
    () -> Unit {
        override fun invoke() {
                // Only the id is passed; the callback never receives the profile itself.
                onSwitch(profile.id)
        }
}
