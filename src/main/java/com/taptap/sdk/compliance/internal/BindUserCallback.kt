/*
 * Handles the identity verification result during binding. On success it stores a new current user
 * with the returned age and access token, then moves on to the playable check and passes the
 * caller's callback along. Failures go straight to that callback.
 */
package com.taptap.sdk.compliance.internal

import com.taptap.sdk.compliance.bean.IdentityVerifyState
import com.taptap.sdk.compliance.bean.UserInfo
import com.taptap.sdk.compliance.model.UserModel
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException

internal class BindUserCallback(private val bindCallback: TapTapCallback<Any?>?) :
    TapTapCallback<IdentityVerifyState> {

    override fun onSuccess(result: IdentityVerifyState) {
        val newUserInfo = UserInfo(
            userId = TapComplianceInternal.userId,
            age = result.ageLimit,
            accessToken = result.accessToken,
        )
        UserModel.updateCurrentUserInfo(newUserInfo)
        TapComplianceInternal.checkPlayable(bindCallback)
    }

    override fun onFail(exception: TapTapException) {
        bindCallback?.onFail(exception)
    }

    override fun onCancel() {
        // Cancellation is not passed on to bindCallback, so the caller gets no notice of it.
        super.onCancel()
    }

}
