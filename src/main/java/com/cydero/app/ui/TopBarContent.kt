package com.cydero.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class TopBarContent(
    private val ui: Any,
    private val actions: Any,
    private val now: Long,
    private val modifier: Modifier,
    private val classId: Int
) {

    /**
     * Stores text in ui and content in actions with classId 3. invoke casts them back for
     * GuideStrip.
     */
    constructor(
        text: String,
        now: Long,
        content: @Composable () -> Unit,
        modifier: Modifier
    ) : this(text, content, now, modifier, 3)


    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        if (classId == 0) {
            TopBar(
                ui as PlayerUi, actions as PlayerActions, now,
                modifier
            )
            return
        }
        if (classId == 1) {
            BottomBar(
                ui as PlayerUi, actions as PlayerActions, now,
                modifier
            )
            return
        }
        // classId 2 renders the same TopBar as 0.
        if (classId == 2) {
            TopBar(
                ui as PlayerUi, actions as PlayerActions, now,
                modifier
            )
        } else {
            GuideStrip(
                ui as String, now, actions as @Composable () -> Unit,
                modifier
            )
        }
    }
}
