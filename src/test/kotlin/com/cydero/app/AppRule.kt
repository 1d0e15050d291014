package com.cydero.app

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions

/** The stand-ins without the licence server, then MainActivity as the program joins it. */
fun appRule(): AndroidComposeTestRule<*, MainActivity> {
    Stubs.server
    return createAndroidComposeRule<MainActivity>()
}

/** Every text on screen, dialogs included. */
fun AndroidComposeTestRule<*, *>.texts(): List<String> {
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    return onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { all(it) }
        .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") }
}

/** Lets 50 ms pass, in real time (the stand-ins answer from other threads) and on the main looper's clock (the app's delays). */
fun tick() {
    Thread.sleep(50)
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
}

/** Waits (real time, the app talks to the stand-ins) until a text containing [part] shows. */
fun AndroidComposeTestRule<*, *>.waitText(part: String, ms: Long = 20_000) {
    try {
        waitUntil(ms) { tick(); texts().any { part in it } }
    } catch (e: Throwable) {
        throw AssertionError("\"$part\" not on screen; it shows: " + texts(), e)
    }
}

/** Waits (real time) until [condition] holds. */
fun AndroidComposeTestRule<*, *>.waitFor(ms: Long = 20_000, condition: () -> Boolean) = waitUntil(ms) { tick(); waitForIdle(); condition() }

/** Clicks the first node whose text contains [part] (through its click action, wherever it lies). */
fun AndroidComposeTestRule<*, *>.click(part: String, exact: Boolean = false) {
    waitText(part)
    onAllNodes(hasText(part, substring = !exact) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
    waitForIdle()
}

/** Whether the focused node (in any window) shows [text]. */
fun AndroidComposeTestRule<*, *>.focusedShows(text: String) = onAllNodes(isFocused()).fetchSemanticsNodes()
    .any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { text in it } }

/** Replaces the text of the field labelled [label]. */
fun AndroidComposeTestRule<*, *>.type(label: String, text: String) {
    waitText(label)
    onAllNodes(hasSetTextAction() and hasText(label, substring = true))[0].performSemanticsAction(SemanticsActions.SetText) { it(androidx.compose.ui.text.AnnotatedString(text)) }
    waitForIdle()
}

/** The update found at start is put off ("Depois"), then the login form is filled and sent. */
fun AndroidComposeTestRule<*, *>.login(user: String = "demo", pass: String = "demo123", server: String = Stubs.base) {
    click("Depois")
    type("Servidor (DNS)", server)
    type("Usuário", user)
    type("Senha", pass)
    click("Entrar", exact = true)
}

/** Writes the screen to target/<name>.png (to look at a failing test). */
fun AndroidComposeTestRule<*, MainActivity>.shot(name: String) {
    val view = activity.window.decorView
    val image = android.graphics.Bitmap.createBitmap(view.width, view.height, android.graphics.Bitmap.Config.ARGB_8888)
    runOnUiThread { view.draw(android.graphics.Canvas(image)) }
    java.io.File("target/$name.png").outputStream().use { image.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
}

/** Clicks the [index]th poster (a clickable card without text; titles show only on focus), in reading order. */
fun AndroidComposeTestRule<*, *>.clickPoster(index: Int) {
    waitForIdle()
    val posters = onAllNodes(hasClickAction() and !hasText("", substring = true))
    val order = posters.fetchSemanticsNodes().withIndex().sortedWith(compareBy({ it.value.boundsInRoot.top }, { it.value.boundsInRoot.left })).map { it.index }
    posters[order[index]].performSemanticsAction(SemanticsActions.OnClick)
    waitForIdle()
}
