/*
 * Pairs a required name with an optional tag as an immutable value.
 */
package com.cydero.app.ui

/**
 * JvmField makes Java read both as public fields, not through getters.
 */
data class CleanTitle(@JvmField val name: String, @JvmField val tag: String?)
