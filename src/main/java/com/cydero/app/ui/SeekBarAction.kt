/*
 * Maps a fixed variant number to one seek-bar player action.
 */
package com.cydero.app.ui

internal class SeekBarAction(
    private val actions: PlayerActions,
    private val variant: Int,
) : () -> Unit {
    override fun invoke(): Unit {
        // 0 commits a scrub with a null position; 1 and 2 seek 10,000 ms back or forward.
        when (variant) {
            0 -> with(actions) { scrubTo(null, true) }
            1 -> with(actions) { seek(-10_000L) }
            2 -> with(actions) { seek(10_000L) }
            else -> with(actions) { selectText(null) }
        }
    }
}
