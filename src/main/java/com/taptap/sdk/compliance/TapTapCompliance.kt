package com.taptap.sdk.compliance

import android.app.Activity
import com.taptap.sdk.compliance.bean.IdentityVerifyState
import com.taptap.sdk.compliance.internal.TapComplianceInternal
import com.taptap.sdk.compliance.model.UserModel

object TapTapCompliance {
    /** Asks [userId] to authorize real-name verification, then binds the user and checks that they may play. */
    @JvmStatic
    fun startup(activity: Activity, userId: String) = TapComplianceInternal.startup(activity, userId)

    @JvmStatic
    fun registerComplianceCallback(callback: TapTapComplianceCallback) {
        TapComplianceInternal.complianceCallbacks.add(callback)
    }

    /** The current user's age limit from the server (0, 8, 16 or 18), -1 when there is no user. */
    @JvmStatic
    fun getAgeRange(): Int = UserModel.currentUser?.age ?: -1
}

fun interface TapTapComplianceCallback {
    fun onComplianceResult(code: Int, extra: Map<String, *>?)
}

/** The choices of the authorization dialog and of the real-name dialog that follows it. */
interface ComplianceAuthorizationCallback {
    fun goToRealNameManual(isRealName: Boolean)
    fun goToUnderReview()
    fun onRealNameSuccess(identifyState: IdentityVerifyState)
    fun onCancel()
    fun onCloseRealName()
}
