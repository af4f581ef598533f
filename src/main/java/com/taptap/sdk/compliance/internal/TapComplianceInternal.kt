// SKELETON
package com.taptap.sdk.compliance.internal

import android.app.Activity
import com.taptap.sdk.compliance.TapTapComplianceCallback
import com.taptap.sdk.compliance.bean.CheckPlayResult
import com.taptap.sdk.kit.internal.callback.TapTapCallback

internal object TapComplianceInternal {
    var userId: String? = null
    var canPlay = false
    var isManuallyVerify = false
    var isFirstUseTapRealName = false
    var isRunning = false
    var currentSessionId = ""
    val complianceCallbacks = mutableListOf<TapTapComplianceCallback>()
    val appLifecycleCallback = AppLifecycleCallbackProvider()

    fun checkPlayable(callback: TapTapCallback<Any?>?) { TODO() }
    fun handleUnlimitedAge(result: CheckPlayResult?) { TODO() }
    fun notifyMessageInternal(code: Int, extra: Map<String, Any> = emptyMap()) { TODO() }
    fun noticeGamePlayable() { TODO() }
    fun showReminderDialog(code: Int, title: String, description: String, btnLoginText: String) { TODO() }
    fun enterGame() { TODO() }
    fun leaveGame() { TODO() }
    fun showRealNameDialog(activity: Activity) { TODO() }
    fun showUnderReviewDialog(activity: Activity) { TODO() }
    fun bindUser(accessToken: String) { TODO() }
}
