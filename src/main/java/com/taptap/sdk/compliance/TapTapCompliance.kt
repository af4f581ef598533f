// SKELETON
package com.taptap.sdk.compliance

import android.app.Activity
import com.taptap.sdk.compliance.bean.IdentityVerifyState

object TapTapCompliance {
    @JvmStatic
    fun startup(activity: Activity, userId: String) { TODO() }

    @JvmStatic
    fun registerComplianceCallback(callback: TapTapComplianceCallback) { TODO() }

    @JvmStatic
    fun getAgeRange(): Int = TODO()
}

interface TapTapComplianceCallback {
    fun onComplianceResult(code: Int, extra: Map<String, *>?)
}

interface ComplianceAuthorizationCallback {
    fun goToRealNameManual(isRealName: Boolean)
    fun goToUnderReview()
    fun onRealNameSuccess(identifyState: IdentityVerifyState)
    fun onCancel()
    fun onCloseRealName()
}
