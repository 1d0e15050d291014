package com.cydero.app.ui

/** Variants 0 and 2 turn the option on and any other turns it off; it toggles only when the state differs. */
internal class AutoFallbackToggle(
    private val autoFallback: Boolean,
    private val onToggleAutoFallback: () -> Unit,
    private val variant: Int,
) : () -> Unit {

    /**
     * Only 0 and 2 enable; every other value, including 4, disables. Repeated calls toggle at most
     * once.
     */
    override fun invoke() {
        when (variant) {
            0, 2 -> if (!autoFallback) onToggleAutoFallback()
            else -> if (autoFallback) onToggleAutoFallback()
        }
    }
}
