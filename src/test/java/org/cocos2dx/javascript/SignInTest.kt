/*
 * Tests the login bridges. payload waits for a success script for the given callback and decodes
 * its argument as JSON. TapTap login answers with an error script before tdInit and with the
 * account after it. QQ login starts an activity for a result, and AppActivity forwards the reply
 * back to the bridge.
 */
package org.cocos2dx.javascript

import android.app.Activity
import android.content.Intent
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val app = TestApp()

    @After
    fun tearDown() = app.stop()

    /** The JSON that a `cc.NC.<call>(1,"...")` script carries. */
    private fun payload(call: String): JSONObject {
        app.awaitUntil { Cocos2dxJavascriptJavaBridge.evaluated.any { it.startsWith("cc.NC.$call(1,") } }
        val script = Cocos2dxJavascriptJavaBridge.evaluated.first { it.startsWith("cc.NC.$call(1,") }
        // The text after the first comma, minus the closing parenthesis, is a JSON string literal.
        // For example, "{\"a\":1}" is read by JSONTokener into the string {"a":1}, which is then
        // parsed as an object.
        return JSONObject(JSONTokener(script.substringAfter(",").dropLast(1)).nextValue() as String)
    }

    @Test
    fun tapLoginFailsBeforeTdInitAndSendsTheAccountAfter() {
        AndroidNativeJava.tapLogin()
        app.awaitScript("cc.NC.tapCallLogin(0,\"1-SDK is not initialized\")")
        AndroidNativeJava.tdInit()
        AndroidNativeJava.tapLogin()
        val account = payload("tapCallLogin")
        assertEquals("public_profile", account.getJSONArray("scopes").getString(0))
        assertNotEquals("", account.getString("openId"))
    }

    @Test
    fun qqLoginReplyReachesTheScriptThroughAppActivity() {
        AndroidNativeJava.qqLogin()
        val started = shadowOf(app.activity).nextStartedActivityForResult
        // The reply is fed back under the same request code and intent the login started with.
        assertEquals(11101, started.requestCode)
        val reply = Intent().putExtra("key_response", """{"openid":"o1","access_token":"t1"}""")
        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_OK, reply)
        assertEquals("o1", payload("qqCallLogin").getString("openid"))

        // A cancelled result reports 2 with a failure flag of 0.
        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        app.awaitScript("cc.NC.qqCallLogin(0,'2')")
        Cocos2dxJavascriptJavaBridge.evaluated.clear()
        // A result under an unrelated request code evaluates nothing: after clearing, the only
        // script is the one sent through sendToTs.
        shadowOf(app.activity).callOnActivityResult(1, Activity.RESULT_OK, reply)
        AndroidNativeJava.sendToTs("done")
        app.awaitScript("done")
        assertEquals(listOf("done"), Cocos2dxJavascriptJavaBridge.evaluated)
    }

    @Test
    fun qqUserInfoSendsTheProfileWithoutQuotesInTheNickname() {
        AndroidNativeJava.qqLogin()
        // The double quote passed in the first argument does not appear in the reported nickname.
        AndroidNativeJava.qqUserInfo("o\"1", "t1", "7776000")
        assertEquals("o1", payload("qqCallInfo").getString("nickname"))
    }
}
