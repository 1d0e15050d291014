package com.cydero.app.ui

import com.cydero.app.Profiles.Profile

/** Llama a la acción recibida con el id del perfil. */
internal class ProfileSwitchAction(private val onSwitch: (String) -> Unit, private val profile: Profile) :
    () -> Unit {
        override fun invoke() {
                val id = profile.id
                // Only the id is passed; the callback never receives the profile itself.
                onSwitch(id)
        }
}
