/*
 * Applies the enter-game result. A true result sets canPlay and reports that the game is playable,
 * a false result leaves the state unchanged, and a failure clears canPlay and shows the error
 * message as a toast.
 */
package com.taptap.sdk.compliance.internal

import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.extensions.showToast

internal class EnterGameCallback : TapTapCallback<Boolean> {
    override fun onSuccess(result: Boolean) {
        if (result) {
            TapComplianceInternal.canPlay = true
            TapComplianceInternal.noticeGamePlayable()
        }
    }

    override fun onFail(exception: TapTapException) {
        TapComplianceInternal.canPlay = false
        exception.message.showToast()
    }

    override fun onCancel() {
        super.onCancel()
    }

}
