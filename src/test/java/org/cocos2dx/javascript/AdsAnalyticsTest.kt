/*
 * Tests the rewarded video and analytics bridges. played clears the evaluated scripts, calls
 * playVideo and expects exactly one callVideo script with the given outcome. ATRewardVideoAutoAd
 * is reset for each test instance, and setNextPlay chooses how the next play ends. sendData is
 * checked through TalkingData log lines, where JSON values appear as strings and arrays as maps
 * keyed by index.
 */
package org.cocos2dx.javascript

import android.content.Intent
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsAnalyticsTest {
    /**
     * Reset as each test instance is created, before any play outcome is set.
     */
    private val app = TestApp().also { ATRewardVideoAutoAd.reset() }

    @After
    fun tearDown() = app.stop()

    private fun played(outcome: String) {
        Cocos2dxJavascriptJavaBridge.evaluated.clear()
        AndroidNativeJava.playVideo()
        app.awaitScript("cc.NC.callVideo($outcome)")
        // Exactly one script: a single play produces no extra callVideo calls.
        assertEquals(listOf("cc.NC.callVideo($outcome)"), Cocos2dxJavascriptJavaBridge.evaluated)
    }

    private fun events() = ShadowLog.getLogsForTag("TalkingData").map { it.msg }.filter { it.startsWith("event ") }

    @Test
    fun rewardedVideoIsNotReadyBeforeAdInitAndEarnsTheRewardAfter() {
        // Before adInit the outcome is 0,0; after it, a completed play reports 1,-1.
        played("0,0")
        AndroidNativeJava.adInit("u1")
        played("1,-1")
    }

    @Test
    fun failedPlayAndCloseWithoutRewardAreReported() {
        AndroidNativeJava.adInit("u1")
        ATRewardVideoAutoAd.setNextPlay(ATRewardVideoAutoAd.Play.FAILED)
        played("0,0")
        ATRewardVideoAutoAd.setNextPlay(ATRewardVideoAutoAd.Play.CLOSED_EARLY)
        played("0,-1")
    }

    @Test
    fun newIntentRestoresTheVideoButton() {
        app.activityController.newIntent(Intent())
        // A new intent on its own makes the activity send callVideo(0,-1), through AppActivity's
        // onNewIntent forwarding.
        app.awaitScript("cc.NC.callVideo(0,-1)")
    }

    @Test
    fun sendDataRecordsEventsWithTheirMap() {
        AndroidNativeJava.tdInit()
        AndroidNativeJava.sendData("level", 1, """{"a":1,"b":[true,{"c":"x"}]}""")
        AndroidNativeJava.sendData("start", 0, "")
        // Numbers and booleans become strings and arrays become maps keyed by index; an empty
        // string gives a null map.
        assertEquals(listOf("""event level {"a":"1","b":{"0":"true","1":{"c":"x"}}}""", "event start null"), events())
    }

    @Test
    fun jsonToMapTurnsArraysAndNullsIntoStringsRejectsMalformedJsonAndIgnoresOtherText() {
        AndroidNativeJava.sendData("array", 1, """ [1,{"c":null}] """)
        AndroidNativeJava.sendData("malformed", 1, """{"a":""")
        AndroidNativeJava.sendData("text", 1, "x")
        // Surrounding whitespace is accepted, JSON null becomes the string null, malformed JSON
        // gives a null map, and text that is neither an object nor an array gives an empty map;
        // events are logged here without tdInit.
        assertEquals(listOf("""event array {"0":"1","1":{"c":"null"}}""", "event malformed null", "event text {}"), events())
    }
}
