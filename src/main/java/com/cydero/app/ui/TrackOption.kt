/*
 * Holds one selectable choice: a key, its shown label and a selection flag.
 */
package com.cydero.app.ui

data class TrackOption(val key: String, val label: String, val selected: Boolean)
