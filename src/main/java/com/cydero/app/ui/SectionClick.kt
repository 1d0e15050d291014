package com.cydero.app.ui

// Opens the live TV section.
internal class SectionClick(
    private val onSection: (HomeTab) -> Unit,
) : () -> Unit {
    /**
     * Always passes HomeTab.LIVE; this class cannot open any other tab.
     */
    override fun invoke() {
        onSection(HomeTab.LIVE)
    }
}
