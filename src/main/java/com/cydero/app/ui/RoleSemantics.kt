package com.cydero.app.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

/** Sets the semantic [role] of this element. */
private fun Modifier.buttonRole(role: Role): Modifier =
    semantics { this.role = role }
