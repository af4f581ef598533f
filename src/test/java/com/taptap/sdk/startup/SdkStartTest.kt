/*
 * Checks SDK startup. SecondTask lists FirstTask and a class that does not exist as dependencies,
 * and both tasks append to the shared ran list. Before tdInit, the bridge calls open nothing and
 * write no open logs. tdInit makes TapSdkChecker report that the SDK is initialised, and writes
 * one init entry per module for each initialisation.
 */
package com.taptap.sdk.startup

import android.content.Context
import com.taptap.sdk.initializer.api.check.TapSdkChecker
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.rep.internal.RepTracker
import com.taptap.sdk.startup.annotation.Initialize
import com.taptap.sdk.startup.task.InitializeTask
import org.cocos2dx.javascript.AndroidNativeJava
import org.cocos2dx.javascript.TestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Registered before FirstTask in src/test/resources/META-INF/services; must still run after it. */
@Initialize(dependsOn = ["com.taptap.sdk.startup.FirstTask", "com.taptap.sdk.absent.MissingTask"])
class SecondTask : InitializeTask {
    /**
     * This still runs after FirstTask even though one dependency names a class that does not
     * exist, as the expected order in the test shows.
     */
    override fun execute(context: Context, options: TapTapSdkOptions) {
        SdkStartTest.ran += "second"
    }
}

class FirstTask : InitializeTask {
    override fun execute(context: Context, options: TapTapSdkOptions) {
        SdkStartTest.ran += "first"
    }
}

@RunWith(RobolectricTestRunner::class)
class SdkStartTest {
    private val app = TestApp()

    @After
    fun tearDown() = app.stop()

    private fun openLogs() = ShadowLog.getLogsForTag("TapOpenlog").map { it.msg }

    @Test
    fun nothingRunsBeforeTdInitThenEveryModuleStarts() {
        AndroidNativeJava.judgeGame()
        AndroidNativeJava.jumpTap("https://example.com/app/1")
        assertFalse(AndroidNativeJava.shareGame("{\"title\":\"T\"}"))
        app.idle()
        assertNull(shadowOf(app.activity).nextStartedActivity)
        assertTrue(openLogs().isEmpty())

        ran.clear()
        AndroidNativeJava.tdInit()
        assertTrue(TapSdkChecker.checkInitialize())
        // Keeps only the init open-log lines and compares their module prefixes after sorting,
        // because the order across modules is not asserted.
        val inits = openLogs().filter { "action=init extra={args={\"func_name\":\"init\"}}" in it }
        // tdInit initialises the SDK twice, without and with the compliance options: each task runs once per init.
        assertEquals(listOf("TapRep", "TapReview", "TapShare").flatMap { listOf(it, it) }, inits.map { it.substringBefore('/') }.sorted())
        assertEquals(listOf("first", "second", "first", "second"), ran)
    }

    @Test
    fun trackerArgumentsLetCallerKeysAndErrorFieldsWin() {
        // The caller's session_id overrides the s1 argument, while the error_code given in the map
        // is replaced by the 100002 passed in.
        RepTracker.trackFail("open", "s1", mapOf("session_id" to "mine", "error_code" to "7"), 100002, null)
        assertEquals(
            "TapRep/4.9.4 action=fail extra={args={\"func_name\":\"open\",\"session_id\":\"mine\",\"error_code\":\"100002\"}}",
            openLogs().last()
        )
    }

    companion object {
        /**
         * Shared by the tasks and the test; it is cleared just before tdInit so that anything
         * recorded earlier does not count.
         */
        val ran = mutableListOf<String>()
    }
}
