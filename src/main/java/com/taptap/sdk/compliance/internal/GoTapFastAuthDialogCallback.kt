/*
 * Reacts to the choices made in the fast authorization dialog. It can switch to the manual
 * real-name dialog or the under-review dialog, or bind the user after a successful real-name
 * check. Cancelling stops the run and tracks the cancel, and closing the real-name step sends
 * message code 9002.
 */
package com.taptap.sdk.compliance.internal

import android.app.Activity
import com.taptap.sdk.compliance.ComplianceAuthorizationCallback
import com.taptap.sdk.compliance.bean.IdentityVerifyState

internal class GoTapFastAuthDialogCallback(
    private val activity: Activity,
    private val isManuallyEnable: Boolean
) : ComplianceAuthorizationCallback {
    override fun goToRealNameManual(isRealName: Boolean) {
        TapComplianceInternal.showRealNameDialog(activity)
        // This flag is read later by onCancel to report the verification type as manual or fast.
        TapComplianceInternal.isManuallyVerify = isManuallyEnable
    }

    override fun goToUnderReview() {
        TapComplianceInternal.showUnderReviewDialog(activity)
    }

    override fun onRealNameSuccess(identifyState: IdentityVerifyState) {
        // Records that real-name verification went through this dialog, then binds using the token
        // from the result.
        TapComplianceInternal.isFirstUseTapRealName = true
        TapComplianceInternal.bindUser(identifyState.accessToken)
    }

    override fun onCancel() {
        // 用户关闭授权弹窗
        TapComplianceInternal.isRunning = false
        ComplianceTracker.trackCancel("startup", TapComplianceInternal.currentSessionId, mapOf("identity_verify_type" to if (TapComplianceInternal.isManuallyVerify) "manual_verify" else "fast_verify"))
    }

    override fun onCloseRealName() {
        // Closing sends code 9002 and nothing else.
        TapComplianceInternal.notifyMessageInternal(9002)
    }
}
