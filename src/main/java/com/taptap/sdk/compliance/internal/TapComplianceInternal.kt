/*
 * Runs the real-name and play-permission flow for one game user as a singleton holding shared
 * state. startup resets that state and shows the authorization dialog. Fast verification logs in
 * through TapTap Login and asks the server for the identity it already holds; the manual route
 * posts a name and ID number from a dialog. bindUser starts the config request whose callbacks
 * carry the chain on, and isRunning blocks a second startup until that chain answers or fails.
 * Results reach the game through notifyMessageInternal on the main thread, and accessToken is read
 * from UserModel on each use.
 */
package com.taptap.sdk.compliance.internal

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import com.taptap.sdk.common.network.throwable.ApiErr
import com.taptap.sdk.compliance.ComplianceAuthorizationCallback
import com.taptap.sdk.compliance.R
import com.taptap.sdk.compliance.TapTapComplianceCallback
import com.taptap.sdk.compliance.bean.CheckPlayResult
import com.taptap.sdk.compliance.bean.IdentityVerifyState
import com.taptap.sdk.compliance.internal.api.ComplianceRepository
import com.taptap.sdk.compliance.model.UserModel
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.extensions.generateSessionId
import com.taptap.sdk.kit.internal.extensions.showToast
import com.taptap.sdk.kit.internal.http.TapHttpException
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.TapTapLogin
import com.taptap.sdk.rep.internal.extensions.runOnMain
import java.util.concurrent.CopyOnWriteArrayList

internal object TapComplianceInternal {
    /**
     * Set by startup and sent as user_id in both verification requests.
     */
    var userId: String? = null
    /**
     * Reset to false on each startup; handleUnlimitedAge sets it to true.
     */
    var canPlay = false
    var isManuallyVerify = false
    var isFirstUseTapRealName = false

    /** True from startup until the run ends (cancel, real-name dialog closed, playability answered or failed). */
    var isRunning = false
    /**
     * A fresh id is generated on each startup.
     */
    var currentSessionId = ""
    /**
     * A copy-on-write list, so adding a callback from any thread never disturbs an iteration in
     * progress; a callback registered twice is kept twice.
     */
    val complianceCallbacks = CopyOnWriteArrayList<TapTapComplianceCallback>()
    val appLifecycleCallback = AppLifecycleCallbackProvider()
    /**
     * Kept from startup for later dialogs; showReminderDialog does nothing while it is null.
     */
    private var activity: Activity? = null
    /**
     * The callback of the current run; the real-name dialog reports success and closing through
     * it.
     */
    private var authCallback: ComplianceAuthorizationCallback? = null
    /**
     * Read on each use, so it follows whichever user UserModel holds, and it is null once startup
     * has cleared the user.
     */
    private val accessToken get() = UserModel.currentUser?.accessToken

    /** A startup while another run is going on is ignored. */
    fun startup(activity: Activity, userId: String) {
        if (isRunning) return
        // Set before any dialog shows, so a second startup call during this run returns at once.
        isRunning = true
        this.activity = activity
        this.userId = userId
        currentSessionId = generateSessionId()
        isManuallyVerify = false
        canPlay = false
        // With the user cleared, accessToken is null, so enterGame and leaveGame send nothing
        // until a user is bound again.
        UserModel.updateCurrentUserInfo(null)
        // The same instance serves the buttons below and, through authCallback, the real-name
        // dialog.
        val callback = GoTapFastAuthDialogCallback(activity, true).also { authCallback = it }
        runOnMain {
            // Not cancelable, so the dialog closes only through one of its three buttons, and each
            // button routes to the callback.
            AlertDialog.Builder(activity)
                .setTitle(R.string.compliance_realname_title)
                .setMessage(R.string.compliance_auth_message)
                .setPositiveButton(R.string.compliance_auth_fast) { _, _ -> fastVerify(activity, callback) }
                .setNeutralButton(R.string.compliance_auth_manual) { _, _ -> callback.goToRealNameManual(false) }
                .setNegativeButton(R.string.compliance_cancel) { _, _ -> callback.onCancel() }
                .setCancelable(false)
                .show()
        }
    }

    // The signed-in user's identity is the one the server already holds; without one, the manual
    // dialog follows.
    private fun fastVerify(activity: Activity, callback: ComplianceAuthorizationCallback) {
        // Only the public_profile scope is asked for; a failed login falls back to the manual
        // route and a cancelled one goes to onCancel.
        TapTapLogin.loginWithScopes(activity, arrayOf("public_profile"), object : TapTapCallback<TapTapAccount> {
            override fun onSuccess(result: TapTapAccount) {
                // Only user_id is sent, so the server answers with the identity it already holds;
                // any failure falls back to the manual route.
                ComplianceRepository.verifyIdentity(mapOf("user_id" to userId.orEmpty()), object : TapTapCallback<IdentityVerifyState> {
                    // This runs on the repository's background coroutine, not on the main thread.
                    override fun onSuccess(result: IdentityVerifyState) = callback.onRealNameSuccess(result)
                    override fun onFail(exception: TapTapException) = callback.goToRealNameManual(false)
                })
            }

            override fun onFail(exception: TapTapException) = callback.goToRealNameManual(false)
            override fun onCancel() = callback.onCancel()
        })
    }

    /** A refused name or number keeps the dialog open with the server's message as a toast. */
    fun showRealNameDialog(activity: Activity) {
        runOnMain {
            val view = activity.layoutInflater.inflate(R.layout.compliance_dialog_realname, null)
            val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.compliance_realname_title)
                .setView(view)
                .setPositiveButton(R.string.compliance_submit, null)
                .setNegativeButton(R.string.compliance_close) { _, _ ->
                    isRunning = false
                    // isRunning is cleared before the callback hears of the close, so a startup
                    // made from the callback is not ignored.
                    authCallback?.onCloseRealName()
                }
                .setCancelable(false)
                .show()
            // Set after show, this listener replaces the default one that would dismiss the
            // dialog, so a refused submission keeps it open.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                // The fields are read at click time, and no check is made on them here.
                val params = mapOf(
                    "user_id" to userId.orEmpty(),
                    "name" to view.findViewById<EditText>(R.id.compliance_name).text.toString(),
                    "id_card" to view.findViewById<EditText>(R.id.compliance_id_card).text.toString()
                )
                ComplianceRepository.verifyIdentity(params, object : TapTapCallback<IdentityVerifyState> {
                    override fun onSuccess(result: IdentityVerifyState) {
                        // The callback runs off the main thread, so the dismissal is posted to it.
                        runOnMain { dialog.dismiss() }
                        showRealNameSuccessToast()
                        authCallback?.onRealNameSuccess(result)
                    }

                    // Every failure shows its message as a toast; only a failure that is not a
                    // TapHttpException also tells the game code 1200 with the network error text.
                    override fun onFail(exception: TapTapException) {
                        exception.message.showToast()
                        if (exception !is TapHttpException) {
                            notifyMessageInternal(1200, mapOf("description" to ApiErr.NETWORK_ERROR.msg))
                        }
                    }
                })
            }
        }
    }

    /**
     * The dialog has only a close button and leaves the run state as it is.
     */
    fun showUnderReviewDialog(activity: Activity) {
        runOnMain {
            AlertDialog.Builder(activity)
                .setMessage(R.string.compliance_under_review)
                .setPositiveButton(R.string.compliance_close, null)
                .show()
        }
    }

    /**
     * Uses the activity from startup and does nothing when there is none; its single button only
     * closes the dialog.
     */
    fun showReminderDialog(code: Int, title: String, description: String, btnLoginText: String) {
        val activity = activity ?: return
        runOnMain {
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(btnLoginText, null)
                .show()
        }
    }

    /** Config, then user info, then playability; the run ends when that chain answers or fails. */
    fun bindUser(accessToken: String) {
        // Either outcome of the chain clears isRunning and ends the run.
        val done = object : TapTapCallback<Any?> {
            override fun onSuccess(result: Any?) {
                isRunning = false
            }

            override fun onFail(exception: TapTapException) {
                isRunning = false
            }
        }
        // The verification state carries only the token, and its ageLimit keeps the default -1 for
        // the config step to fill.
        ComplianceRepository.fetchUserAntiConfig(
            accessToken,
            FetchUserAntiConfigCallback(IdentityVerifyState(accessToken = accessToken), BindUserCallback(done))
        )
    }

    /**
     * An empty token is sent when no user is bound.
     */
    fun checkPlayable(callback: TapTapCallback<Any?>?) {
        ComplianceRepository.checkPlayable(accessToken.orEmpty(), CheckPlayableCallback(callback))
    }

    /**
     * Sets canPlay before registering the lifecycle callback, then reports entering the game.
     */
    fun handleUnlimitedAge(result: CheckPlayResult?) {
        canPlay = true
        registerAppLifecycleCallbackIfPlayable()
        enterGame()
    }

    /**
     * Tells the game code 500 with no extra data.
     */
    fun noticeGamePlayable() = notifyMessageInternal(500)

    fun enterGame() {
        // Without a bound user nothing is sent.
        ComplianceRepository.play("enter", accessToken ?: return, EnterGameCallback())
    }

    fun leaveGame() {
        // No callback is passed, so the result and any failure are dropped.
        ComplianceRepository.play("leave", accessToken ?: return, null)
    }

    /** Messages reach the game on the main thread. */
    fun notifyMessageInternal(code: Int, extra: Map<String, Any> = emptyMap()) {
        // Callers may be on the background coroutine, so dispatch is posted to the main thread.
        runOnMain { dispatchComplianceMessage(code, extra) }
    }
}
