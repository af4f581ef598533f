/*
 * Exercises how rep links are opened, both through AndroidNativeJava.jumpTap and through
 * BridgeRepServiceImpl.open. A successful open shows up as a started activity. A failure shows up
 * as the single TapRep log message for jumpTap, or as JSON in the callback for the bridge. With
 * the TapTap package installed, the link goes into that app with the original URL as its url
 * parameter; without it, the URL itself is opened.
 */
package com.taptap.sdk.rep

import android.content.Intent
import android.content.pm.PackageInfo
import com.taptap.sdk.kit.internal.enginebridge.EngineBridgeCallback
import com.taptap.sdk.rep.enginebridge.BridgeRepServiceImpl
import org.cocos2dx.javascript.AndroidNativeJava
import org.cocos2dx.javascript.TestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class RepTest {
    private val app = TestApp(tdInit = true)

    @After
    fun tearDown() = app.stop()

    private fun opened(): Intent {
        var intent: Intent? = null
        // Polls until an activity start is recorded; nextStartedActivity consumes the start it
        // returns, so successive calls yield different intents.
        app.awaitUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }

    private fun jumpTapFails(url: String): String {
        // Cleared first so that single() sees only the log written by this call.
        ShadowLog.clear()
        AndroidNativeJava.jumpTap(url)
        app.awaitUntil { ShadowLog.getLogsForTag("TapRep").isNotEmpty() }
        return ShadowLog.getLogsForTag("TapRep").single().msg
    }

    private fun bridgeOpen(url: String): String {
        var answer: String? = null
        BridgeRepServiceImpl().open(url, object : EngineBridgeCallback {
            override fun onResult(result: String) { answer = result }
        })
        app.awaitUntil { answer != null }
        return answer!!
    }

    @Test
    fun jumpTapOpensTheRepLink() {
        shadowOf(app.activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.taptap" })
        AndroidNativeJava.jumpTap(LINK)
        val inApp = opened()
        assertEquals(Intent.ACTION_VIEW, inApp.action)
        assertEquals(LINK, inApp.data!!.getQueryParameter("url"))
        // ch_src is rep_, then the client id, then a 36-character id made of hex digits and
        // dashes.
        assertTrue(inApp.data!!.getQueryParameter("ch_src")!!.matches(Regex("rep_YOUR_TAP_CLIENT_ID-[0-9a-f-]{36}")))
        shadowOf(app.activity.packageManager).deletePackage("com.taptap")
        assertEquals("""{"errorCode":0}""", bridgeOpen(LINK))
        assertEquals(LINK, opened().dataString)
    }

    @Test
    fun repFailuresMapToTheirCodes() {
        // A URL that is not absolute http(s) gives 100002, an unknown client gives 100003 once the
        // server's clients are cleared, and a server that is down gives 100004.
        assertEquals("打开失败: 100002, open_url must be an absolute http(s) url", jumpTapFails("www.example.com"))
        assertEquals("""{"errorCode":100002,"errorMessage":"open_url must be an absolute http(s) url"}""", bridgeOpen("ftp://x"))
        app.server.clients.clear()
        assertEquals("打开失败: 100003, unknown client YOUR_TAP_CLIENT_ID", jumpTapFails(LINK))
        app.server.shutdown()
        assertEquals("打开失败: 100004, 网络异常，请稍后重试", jumpTapFails(LINK))
    }

    companion object {
        const val LINK = "https://www.example.com/app/1?x=1"
    }
}
