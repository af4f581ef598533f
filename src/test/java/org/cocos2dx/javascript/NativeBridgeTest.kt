/*
 * Tests the AndroidNativeJava helpers that act on the device: cache cleanup, clipboard, signing
 * certificate hash, multi-window, keep-screen-on, vibration and link opening. Each test sets up
 * Robolectric state, calls the bridge, and reads the result back from a shadow, the file system or
 * an evaluated script.
 */
package org.cocos2dx.javascript

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Vibrator
import android.view.WindowManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class NativeBridgeTest {
    private val app = TestApp()
    private val activity get() = app.activity

    @After
    fun tearDown() = app.stop()

    @Test
    fun cleanAllCachesSafeRemovesAdFoldersAndKeepsProtectedOnes() {
        val files = activity.filesDir
        val external = activity.getExternalFilesDir(null)!!
        // ksadsdk in internal files and anythink_cache and gdt_database in external files must go;
        // remote-asset-ad, shared_prefs and saves must stay. Each folder gets a child, so the
        // folders are never empty.
        val removed = listOf(File(files, "ksadsdk"), File(external, "anythink_cache"), File(external, "gdt_database"))
        val kept = listOf(File(external, "remote-asset-ad"), File(external, "shared_prefs"), File(external, "saves"))
        (removed + kept).forEach { File(it, "x").mkdirs() }
        // The contents of the cache directory are removed as well.
        val cached = File(activity.cacheDir, "tmp").apply { mkdirs() }
        AndroidNativeJava.cleanAllCachesSafe(activity)
        removed.forEach { assertFalse(it.path, it.exists()) }
        kept.forEach { assertTrue(it.path, it.exists()) }
        assertFalse(cached.exists())
    }

    @Test
    fun copyStringPutsTheTextOnTheClipboard() {
        AndroidNativeJava.copyString("abc")
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("abc", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun getSignReportsTheCertificateSha1() {
        // Arbitrary certificate bytes; only their SHA1 matters to the result.
        val cert = byteArrayOf(0x30, 0x0a, 0x01)
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).signatures = arrayOf(Signature(cert))
        AndroidNativeJava.getSign()
        // Upper-case hex with two digits per byte, so byte 0x0a becomes 0A; the script sends it
        // quoted, with a success flag of 1.
        val hex = MessageDigest.getInstance("SHA1").digest(cert).joinToString("") { "%02X".format(it) }
        app.awaitScript("cc.NC.callApk(1,'$hex')")
    }

    @Test
    fun windowModeScreenAndVibrator() {
        // isInMulti follows the activity's multi-window mode.
        assertFalse(AndroidNativeJava.isInMulti())
        shadowOf(activity).setInMultiWindowMode(true)
        assertTrue(AndroidNativeJava.isInMulti())
        AndroidNativeJava.keepScreen(true)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        AndroidNativeJava.keepScreen(false)
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        AndroidNativeJava.vibrate(200)
        val vibrator = shadowOf(activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        assertTrue(vibrator.isVibrating)
        assertEquals(200L, vibrator.milliseconds)
    }

    @Test
    fun linksOpenWhatResolves() {
        // An https link opens directly, with no resolver registered.
        AndroidNativeJava.jumpToWebOrApp("https://example.com/a")
        assertEquals(Uri.parse("https://example.com/a"), shadowOf(activity).nextStartedActivity.data)

        // rateNow opens nothing while neither the market link nor the web page resolves.
        AndroidNativeJava.rateNow()
        assertNull(shadowOf(activity).nextStartedActivity)

        // When only a browser resolves the TapTap web page, that page opens.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.taptap.com/app/230810"))
        resolve(web, "com.android.browser")
        AndroidNativeJava.rateNow()
        assertEquals(web.data, shadowOf(activity).nextStartedActivity.data)

        // Once TapTap resolves the market link for this package, that link is chosen over the web
        // page.
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")).setPackage("com.taptap")
        resolve(market, "com.taptap")
        AndroidNativeJava.rateNow()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.taptap", started.`package`)
        assertEquals(market.data, started.data)
    }

    /**
     * Registers an activity in the given package that resolves the intent, setting both activity
     * and application package names.
     */
    private fun resolve(intent: Intent, packageName: String) {
        val info = ActivityInfo().apply {
            this.packageName = packageName
            name = "$packageName.Main"
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
        }
        shadowOf(activity.packageManager).addResolveInfoForIntent(intent, ResolveInfo().apply { activityInfo = info })
    }
}
