/*
 * Smoke-runs the app start against the stub server under Robolectric on a 960×540 TV
 * configuration. It waits until the screen shows text and the activity holds a licence. It then
 * prints every non-blank text, draws the decor view into target/start.png and stops the stubs.
 */
package com.cydero.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import java.nio.file.Path
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer

/**
 * The start: the stand-ins (the licence server included) on loopback, MainActivity under
 * Robolectric; prints the visible screen's text and writes target/start.png.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * Initialised before the rule, so cydero.servers already names the stub's base URL when
     * MainActivity launches.
     */
    private val stubs = StubServer.start(0, Path.of("stubs/data"), true).also { System.setProperty("cydero.servers", it.baseUrl()) }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Polls every 100 ms for up to 15 s; the screen must be non-empty and license non-null at
        // the same time.
        rule.waitUntil(15_000) { Thread.sleep(100); texts().isNotEmpty() && rule.activity.license != null }
        rule.waitForIdle()
        println("== visible text ==")
        texts().forEach { println(it) }
        val view = rule.activity.window.decorView
        val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // The decor view is drawn on the UI thread into a bitmap of its own size.
        rule.runOnUiThread { view.draw(Canvas(image)) }
        File("target/start.png").outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: target/start.png ==")
        stubs.stop()
    }

    /**
     * Collects texts from every root's unmerged tree, joining each node's text parts with spaces
     * and dropping blank ones.
     */
    private fun texts(): List<String> =
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { all(it) }
            .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") }.filter { it.isNotBlank() }

    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
}
