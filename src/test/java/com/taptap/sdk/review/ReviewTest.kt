/*
 * Checks judgeGame. Before tdInit it opens nothing. After tdInit it opens the review page carrying
 * the code the server issued for the client: on the web with no target package, or, once the
 * TapTap package is installed, through the taptap scheme in that package. When the server is down,
 * it logs an error under TapReview and opens nothing.
 */
package com.taptap.sdk.review

import android.content.Intent
import android.content.pm.PackageInfo
import org.cocos2dx.javascript.AndroidNativeJava
import org.cocos2dx.javascript.TestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ReviewTest {
    private val app = TestApp()
    /**
     * Declared as a getter, so every read takes the shadow of the current application.
     */
    private val started get() = shadowOf(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = app.stop()

    private fun awaitStarted(): Intent {
        var intent: Intent? = null
        app.awaitUntil { started.nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    @Test
    fun judgeGameOpensTheReviewPageWithTheIssuedCodeInTheAppWhenInstalledElseOnTheWeb() {
        AndroidNativeJava.judgeGame()
        // Letting queued work run first means the null check below cannot pass merely because it
        // ran too early.
        app.idle()
        assertNull(started.nextStartedActivity)
        AndroidNativeJava.tdInit()

        AndroidNativeJava.judgeGame()
        val web = awaitStarted()
        val code = app.server.review.codes.getValue("YOUR_TAP_CLIENT_ID")
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://www.taptap.com/review?code=$code", web.dataString)
        assertNull(web.`package`)

        shadowOf(app.activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.taptap" })
        AndroidNativeJava.judgeGame()
        val inApp = awaitStarted()
        assertEquals("taptap://taptap.com/review?code=$code", inApp.dataString)
        assertEquals("com.taptap", inApp.`package`)
    }

    @Test
    fun anUnreachableServerIsLoggedAndOpensNothing() {
        AndroidNativeJava.tdInit()
        app.server.shutdown()
        AndroidNativeJava.judgeGame()
        app.awaitUntil { ShadowLog.getLogsForTag("TapReview").any { it.type == android.util.Log.ERROR } }
        // Idling after the error log means any start that was still queued would have been
        // recorded before the null check.
        app.idle()
        assertNull(started.nextStartedActivity)
    }
}
