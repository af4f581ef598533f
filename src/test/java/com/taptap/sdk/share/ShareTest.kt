package com.taptap.sdk.share

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import org.cocos2dx.javascript.AndroidNativeJava
import org.cocos2dx.javascript.TestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import java.io.File

/** Records the uri grants that Robolectric otherwise drops. */
@Implements(className = ShadowContextImpl.CLASS_NAME)
class GrantShadow : ShadowContextImpl() {
    @Implementation
    fun grantUriPermission(toPackage: String, uri: Uri, modeFlags: Int) { grants += "$toPackage $uri $modeFlags" }

    /**
     * Kept in the companion so that every shadow instance writes to the one list the test reads.
     */
    companion object { val grants = mutableListOf<String>() }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GrantShadow::class])
class ShareTest {
    private val app = TestApp(tdInit = true)
    private val pm get() = shadowOf(app.activity.packageManager)

    @After
    fun tearDown() = app.stop()

    private fun installTap() = pm.installPackage(PackageInfo().apply { packageName = "com.taptap" })

    /**
     * Calls shareGame and pairs its result with the next recorded activity start, consuming that
     * start.
     */
    private fun share(json: String): Pair<Boolean, Intent> =
        AndroidNativeJava.shareGame(json) to shadowOf(app.activity).nextStartedActivity

    @Test
    fun shareGameSendsTextAndImageToTapTap() {
        installTap()
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.taptap"; name = "Share" } }
        // Registering this resolver is what makes TapTap count as taking shares; in the other
        // test, the package is installed without such an activity and the share fails.
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").setPackage("com.taptap"), info)
        val png = File(app.activity.filesDir, "shot.png").apply { writeBytes(byteArrayOf(1)) }
        val (ok, sent) = share("""{"uri":"$png","title":"T","content":"C","hashtag":"h","group":"g"}""")
        assertTrue(ok)
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.action)
        assertEquals("com.taptap", sent.`package`)
        // The fields map to title, contents, hashtag_ids and group_label_id, joined by &; the
        // plain share below shows that missing fields are left out.
        assertEquals("title=T&contents=C&hashtag_ids=h&group_label_id=g", sent.getStringExtra(Intent.EXTRA_TEXT))
        // The file under filesDir is exposed as files/shot.png under the provider's authority.
        val uri = Uri.parse("content://org.cocos2dx.javascript.fileprovider/files/shot.png")
        assertEquals(listOf(uri),
            sent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals(listOf("com.taptap $uri ${Intent.FLAG_GRANT_READ_URI_PERMISSION}"), GrantShadow.grants)
        val (plain, text) = share("""{"title":"T","content":"C"}""")
        assertTrue(plain)
        assertEquals("title=T&contents=C", text.getStringExtra(Intent.EXTRA_TEXT))
        // Without a uri, the stream extra is still present, only empty.
        assertEquals(0, text.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
    }

    @Test
    fun shareGameFailsWithoutATapTapThatTakesShares() {
        val (missing, opened) = share("""{"title":"T"}""")
        assertFalse(missing)
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // Without the TapTap package, the server's share/browser page for the client is opened
        // instead.
        assertEquals(app.server.baseUrl + "share/browser?client_id=YOUR_TAP_CLIENT_ID", opened.dataString)
        installTap()
        val (unsupported, fail) = share("""{"title":"T","fail":"https://example.com/fail"}""")
        assertFalse(unsupported)
        assertEquals("https://example.com/fail", fail.dataString)
        // A file outside the app's own directories makes shareGame throw rather than return false.
        assertThrows(IllegalArgumentException::class.java) { AndroidNativeJava.shareGame("""{"uri":"/etc/hosts"}""") }
    }
}
