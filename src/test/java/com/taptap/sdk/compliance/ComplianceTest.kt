/*
 * Drives the anti-addiction flow through AndroidNativeJava.antiAddiction against a Robolectric app
 * and the local API server. authorize opens the authorisation dialog and presses one of its
 * buttons. verify presses the neutral button, fills a name and ID number into the entry dialog
 * that follows, and confirms. The results observed are the codes reported to the compliance
 * callback and the scripts evaluated for the game. Server settings changed partway through a test
 * decide which codes the later steps produce.
 */
package com.taptap.sdk.compliance

import android.app.AlertDialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.widget.EditText
import com.taptap.sdk.base.utils.lifecycle.TapActivityLifecycleTracker
import java.time.LocalDate
import java.time.format.DateTimeFormatter.BASIC_ISO_DATE
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonObject
import org.cocos2dx.javascript.AndroidNativeJava
import org.cocos2dx.javascript.TestApp
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evaluated
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import standin.SdkApiServer

@RunWith(RobolectricTestRunner::class)
class ComplianceTest {
    private val app = TestApp(tdInit = true)
    /**
     * Holds every code the compliance callback reports, in order; the tests compare it against
     * whole lists.
     */
    private val codes = CopyOnWriteArrayList<Int>()

    init {
        TapTapCompliance.registerComplianceCallback { code, _ -> codes += code }
    }

    @After
    fun tearDown() = app.stop()

    /** A valid resident ID number of someone born on [birth]. */
    private fun id(birth: LocalDate): String {
        // The body is a fixed prefix, then the birth date as yyyyMMdd, then the sequence 001: 17
        // digits in all.
        val body = "110105" + birth.format(BASIC_ISO_DATE) + "001"
        // The weights are 2^(17-i) mod 11, which gives 7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2; for
        // the body 11010519900307002 used in the tests below, the weighted sum is 172.
        val sum = (0 until 17).sumOf { (body[it] - '0') * ((1 shl (17 - it)) % 11) }
        // The check character is picked from the table by sum % 11. For example, 172 % 11 = 7
        // picks '5', so ...0025 is valid and ...0026, used to reach the invalid-number path, is
        // not.
        return body + "10X98765432"[sum % 11]
    }

    private fun nextDialog(after: AlertDialog?): AlertDialog {
        // Waits for a showing dialog that is not the one passed in; the shadow keeps only the
        // latest dialog, so without the identity check the earlier, still-open dialog would be
        // returned at once.
        app.awaitUntil { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !== after && it.isShowing } }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    private fun authorize(userId: String, button: Int): AlertDialog {
        val before = ShadowAlertDialog.getLatestAlertDialog()
        // Cleared here so that later script assertions see only what this flow evaluated.
        evaluated.clear()
        AndroidNativeJava.antiAddiction(true, userId)
        val auth = nextDialog(before)
        auth.getButton(button).performClick()
        return auth
    }

    private fun verify(userId: String, idCard: String): AlertDialog =
        nextDialog(authorize(userId, BUTTON_NEUTRAL)).apply {
            findViewById<EditText>(R.id.compliance_name).setText("张三")
            findViewById<EditText>(R.id.compliance_id_card).setText(idCard)
            getButton(BUTTON_POSITIVE).performClick()
        }

    @Test
    fun manualVerificationOfAnAdultLetsTheGameGoOn() {
        verify("u1", "110105199003070025")
        app.awaitScript("cc.NC.callAnti(0,18)")
        assertTrue(ShadowToast.showedToast("实名认证成功"))
        // A successful adult verification produces exactly one callback, with code 500.
        assertEquals(listOf(500), codes)
        // Reads the tracker's private callbacks list by reflection, to check that the whole flow
        // leaves exactly one lifecycle callback registered.
        val tracked = TapActivityLifecycleTracker::class.java.getDeclaredField("callbacks")
            .apply { isAccessible = true }.get(TapActivityLifecycleTracker) as List<*>
        assertEquals(1, tracked.size)
    }

    @Test
    fun ageRangeFollowsTheBirthDateOfTheIdNumber() {
        val today = LocalDate.now()
        // Each age limit is tested with a birth date one day short of it and one exactly on it.
        // The expected ranges show that the bracket changes on the birthday itself: 8 years minus
        // one day still gives 0.
        val cases = listOf(today.minusYears(8).plusDays(1) to 0, today.minusYears(8) to 8,
            today.minusYears(18).plusDays(1) to 16, today.minusYears(18) to 18)
        cases.forEachIndexed { i, (birth, range) ->
            verify("m$i", id(birth))
            app.awaitScript("cc.NC.callAnti(0,$range)")
        }
    }

    @Test
    fun refusalsCancelsAndFailuresReachTheGameAsTheirCodes() {
        authorize("u2", BUTTON_NEGATIVE)
        // Refusing sends nothing to the game. Waiting for the fast_verify open-log entry makes
        // sure the refusal was processed before the test checks that nothing was reported.
        app.awaitUntil { ShadowLog.getLogsForTag("TapOpenlog").any { "TapCompliance" in it.msg && "fast_verify" in it.msg } }
        assertTrue(codes.isEmpty() && evaluated.isEmpty())

        val dialog = verify("u3", "110105199003070026")
        // An ID whose check digit is wrong only shows a toast and leaves the entry dialog open for
        // correction.
        app.awaitUntil { ShadowToast.showedToast("身份证号码无效") }
        assertTrue(dialog.isShowing)
        // Cancelling the entry dialog afterwards reports -1 to the game and 9002 to the callback.
        dialog.getButton(BUTTON_NEGATIVE).performClick()
        app.awaitScript("cc.NC.callAnti(0,-1)")
        assertEquals(listOf(9002), codes)

        // With the server's minimum age raised to 18, verifying a ten-year-old ends with code
        // 1100.
        app.server.compliance.minAge = 18
        verify("u4", id(LocalDate.now().minusYears(10)))
        app.awaitUntil { 1100 in codes }
        app.awaitScript("cc.NC.callAnti(0,-1)")

        // An empty config response from the server leads to code 1200.
        app.server.route("GET", "/anti-addiction/v1/config") { SdkApiServer.ok(JsonObject(emptyMap())) }
        verify("u5", "110105199003070025")
        app.awaitUntil { 1200 in codes }
        app.awaitScript("cc.NC.callAnti(0,-1)")

        // With the server down, the same verification also yields 1200, so in this flow an
        // unreachable server and an empty config report the same code.
        app.server.shutdown()
        val unreachable = verify("u6", "110105199003070025")
        app.awaitUntil { codes.size == 4 }
        assertEquals(listOf(9002, 1100, 1200, 1200), codes)
        // Closes the entry dialog that is still open after the failure, then lets queued work
        // finish before teardown.
        unreachable.getButton(BUTTON_NEGATIVE).performClick()
        app.idle()
    }
}
