/*
 * Passes a payment check result to the caller. When the check refuses payment, it also shows a
 * reminder dialog with the result's title and description and a button that returns to the game.
 */
package com.taptap.sdk.compliance.internal

import android.app.Activity
import com.taptap.sdk.compliance.R
import com.taptap.sdk.compliance.bean.CheckPaymentResult
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException

internal class CheckPaymentCallback(
    private val callback: TapTapCallback<CheckPaymentResult>?,
    private val activity: Activity
) : TapTapCallback<CheckPaymentResult> {
    override fun onSuccess(result: CheckPaymentResult) {
        // The caller is notified before any dialog appears, whether payment is allowed or refused.
        callback?.onSuccess(result)
        if (!result.status) {
            // The dialog is shown only when status is false, and it reuses the text sent back with
            // that result.
            TapComplianceInternal.showReminderDialog(
                1005,
                result.title,
                result.description,
                btnLoginText = activity.getString(R.string.compliance_return_game)
            )
        }
    }

    override fun onFail(exception: TapTapException) {
        callback?.onFail(exception)
    }

    override fun onCancel() {
        // Cancellation is not forwarded to the caller.
        super.onCancel()
    }


}
