/*
 * Ends the bind flow after the playable check. A true first value passes the optional play result
 * to the unlimited-age handling, and a false one sends message code 500. In both cases the caller
 * then gets success with a null value.
 */
package com.taptap.sdk.compliance.internal

import com.taptap.sdk.compliance.bean.CheckPlayResult
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException

internal class CheckPlayableCallback(private val bindCallback: TapTapCallback<Any?>?) :
    TapTapCallback<Pair<Boolean, CheckPlayResult?>> {

    override fun onSuccess(result: Pair<Boolean, CheckPlayResult?>) {
        if (result.first) {
            TapComplianceInternal.handleUnlimitedAge(result.second)
        } else {
            TapComplianceInternal.notifyMessageInternal(500)
        }
        bindCallback?.onSuccess(null)
    }

    override fun onFail(exception: TapTapException) {
        // 网络异常
        bindCallback?.onFail(exception)
        TapComplianceInternal.notifyMessageInternal(
            1200,
            mapOf("description" to "网络异常，请稍后重试")
        )
    }

    override fun onCancel() {
        super.onCancel()
    }

}
