/*
 * Tests Updater's version check, verified download and install hand-over. check runs against the
 * stub server and must find version 2 only while the installed version code is lower. download()
 * runs on an IO coroutine while the test thread pumps the main looper, so progress calls posted
 * there run. A wrong sha256 must fail with a message and leave no earlier file behind; install
 * needs the unknown-sources permission before it starts an ACTION_VIEW on a content URI.
 */
package com.cydero.app

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdaterTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    /** Runs the download off the main thread while the main looper serves its progress calls. */
    private fun download(info: Updater.Info, progress: MutableList<Int>): Result<File> {
        @Suppress("OPT_IN_USAGE")
        val job = GlobalScope.async(Dispatchers.IO) { runCatching { Updater.download(ctx, info) { progress.add(it) } } }
        // Idling the main looper in a loop runs work queued for the main thread while the download
        // proceeds; the 5 ms sleep avoids a busy spin.
        while (!job.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        return runBlocking { job.await() }
    }

    @Test
    fun checkFindsOnlyANewerVersionAndTheDownloadIsVerified() {
        // Touching the server starts it and sets cydero.servers before check runs.
        Stubs.server
        val info = runBlocking { Updater.check(ctx) }!!
        assertEquals(2, info.code)
        assertEquals(1, info.minCode)
        assertEquals("${Stubs.base}/apk/app-2.apk", info.apkUrl)

        val progress = ArrayList<Int>()
        val apk = download(info, progress).getOrThrow()
        assertEquals(File("stubs/data/app-2.apk").readBytes().toList(), apk.readBytes().toList())
        assertEquals(100, progress.last())

        // Only the expected hash changes, so the same bytes now fail verification.
        val bad = download(info.copy(sha256 = "00" + info.sha256!!.drop(2)), ArrayList())
        assertEquals("O arquivo baixado veio diferente do publicado. Tente de novo.", bad.exceptionOrNull()!!.message)
        // After the failed download, the file from the first download no longer exists.
        assertFalse(apk.exists())

        @Suppress("DEPRECATION")
        shadowOf(ctx.packageManager).getInternalMutablePackageInfo(ctx.packageName).versionCode = 2
        assertNull(runBlocking { Updater.check(ctx) })
    }

    @Test
    fun installAsksForThePermissionThenHandsTheApkOver() {
        // A small file under cacheDir/updates serves as the APK; its content is never parsed here.
        val apk = File(ctx.cacheDir, "updates/x.apk").apply { parentFile!!.mkdirs(); writeText("apk") }
        shadowOf(ctx.packageManager).setCanRequestPackageInstalls(false)
        // Without permission, install returns false and starts the unknown-sources settings screen
        // from the application context.
        assertFalse(Updater.install(ctx, apk))
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity.action)
        shadowOf(ctx.packageManager).setCanRequestPackageInstalls(true)
        assertTrue(Updater.install(ctx, apk))
        val view = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The APK is passed as a content URI with the package-archive MIME type, not as a file
        // URI.
        assertEquals("content", view.data!!.scheme)
        assertEquals("application/vnd.android.package-archive", view.type)
    }
}
