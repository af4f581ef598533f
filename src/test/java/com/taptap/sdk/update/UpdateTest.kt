/*
 * Tests jumpUpdate, which fetches releases from the local server and shows a force-update dialog
 * with the version, date and notes. Confirming opens the web update page with utm_sid, or, with
 * TapTap installed, a taptap link with sess_id in that package; both carry UpdateTracker's session
 * id. When the newest release is the current one, jumpUpdate only logs. When the server is down,
 * it shows an error dialog whose retry button tries again. The qualifier tests check the dialog
 * root's size for different screen shapes.
 */
package com.taptap.sdk.update

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import com.taptap.sdk.update.dialog.TapForceUpdateErrorDialog
import com.taptap.sdk.update.internal.UpdateTracker
import org.cocos2dx.javascript.AndroidNativeJava
import org.cocos2dx.javascript.TestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import standin.UpdateRelease

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private val app = TestApp(tdInit = true)

    @After
    fun tearDown() = app.stop()

    private fun awaitDialog(after: Dialog? = null): Dialog {
        // Waits for a showing dialog that is not the one passed in, because the shadow keeps only
        // the latest dialog.
        app.awaitUntil { ShadowDialog.getLatestDialog().let { it != null && it !== after && it.isShowing } }
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun jumpUpdateShowsTheNewReleaseOpensItsLinkAndOffersRetryWhenTheServerIsDown() {
        AndroidNativeJava.jumpUpdate()
        val dialog = awaitDialog()
        assertEquals("1.1.0", dialog.text(R.id.force_update_game_version))
        assertEquals("2023-11-15", dialog.text(R.id.force_update_date))
        assertEquals("新增关卡，修复已知问题", dialog.text(R.id.force_update_content))
        dialog.findViewById<TextView>(R.id.force_update_confirm).performClick()
        // The web link uses utm_sid, while the in-app link below uses sess_id, for the same
        // session id.
        val web = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://www.taptap.com/update?client_id=YOUR_TAP_CLIENT_ID&utm_sid=${UpdateTracker.getSessionId()}", web.dataString)

        shadowOf(app.activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.taptap" })
        AndroidNativeJava.jumpUpdate()
        awaitDialog(dialog).findViewById<TextView>(R.id.force_update_confirm).performClick()
        val inApp = shadowOf(app.activity).nextStartedActivity
        assertEquals("com.taptap", inApp.`package`)
        assertEquals("taptap://taptap.com/update?client_id=YOUR_TAP_CLIENT_ID&sess_id=${UpdateTracker.getSessionId()}", inApp.dataString)

        // Remembered so the test can show that a latest-version reply opens no new dialog.
        val shown = ShadowDialog.getLatestDialog()
        // With a single release of code 1, the call below ends in the "version 1 is the latest"
        // log instead of a dialog.
        app.server.update.releases.apply { clear(); add(UpdateRelease(1, "1.0", 0, "")) }
        AndroidNativeJava.jumpUpdate()
        app.awaitUntil { ShadowLog.getLogsForTag("TapUpdate").any { it.msg == "version 1 is the latest" } }
        app.idle()
        assertSame(shown, ShadowDialog.getLatestDialog())

        app.server.shutdown()
        AndroidNativeJava.jumpUpdate()
        val error = awaitDialog(shown) as TapForceUpdateErrorDialog
        // Retry dismisses the error dialog, and because the server is still down, a fresh error
        // dialog appears.
        error.findViewById<TextView>(R.id.update_error_dialog_retry).performClick()
        assertFalse(error.isShowing)
        val again = awaitDialog(error) as TapForceUpdateErrorDialog
        // Cancel dismisses without retrying: after idling, no newer dialog has appeared.
        again.findViewById<TextView>(R.id.update_error_dialog_cancel).performClick()
        app.idle()
        assertFalse(again.isShowing)
        assertSame(again, ShadowDialog.getLatestDialog())
    }

    /**
     * Opens the dialog and compares the width and height set in the root view's layout params.
     */
    private fun assertRootSize(width: Int, height: Int) {
        AndroidNativeJava.jumpUpdate()
        val params = awaitDialog().findViewById<ViewGroup>(R.id.force_update_root).layoutParams
        assertEquals(width to height, params.width to params.height)
    }

    /**
     * In landscape, the width is capped by the 300dp height, giving 285 with the height left to
     * wrap.
     */
    @Test
    @Config(qualifiers = "w600dp-h300dp-land")
    fun landscapeCapsTheWidthByTheScreenHeight() = assertRootSize(285, WRAP_CONTENT)

    /**
     * With only 120dp of height, the height is pinned as well, giving 105 by 105.
     */
    @Test
    @Config(qualifiers = "w600dp-h120dp-land")
    fun landscapeTooShortForTheDialogPinsItsHeight() = assertRootSize(105, 105)

    /**
     * In portrait, the width is capped by the 300dp screen width, again giving 285.
     */
    @Test
    @Config(qualifiers = "w300dp-h600dp-port")
    fun portraitCapsTheWidthByTheScreenWidth() = assertRootSize(285, WRAP_CONTENT)
}
