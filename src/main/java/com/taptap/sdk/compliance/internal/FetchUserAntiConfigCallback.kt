/*
 * Turns the fetched per-user anti-addiction config into the verification state. It fills in the
 * age limit, sets the heartbeat interval and a new play-log session id, then either passes the
 * state on or refuses entry based on the age check. A config without an age limit goes down the
 * failure path.
 */
package com.taptap.sdk.compliance.internal

import com.taptap.sdk.compliance.bean.IdentityVerifyState
import com.taptap.sdk.compliance.bean.UserAntiConfig
import com.taptap.sdk.compliance.extensions.getRandomString
import com.taptap.sdk.compliance.model.PlayLogModel
import com.taptap.sdk.compliance.model.TimingModel
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException

internal class FetchUserAntiConfigCallback(
    private val verifyState: IdentityVerifyState,
    private val callback: TapTapCallback<IdentityVerifyState>
) : TapTapCallback<UserAntiConfig> {

    override fun onSuccess(result: UserAntiConfig) {
        val realName = result.realNameState
        val ageLimit = realName?.ageLimit
        if (ageLimit != null) {
            // A limit of 0 or more is kept as it is. Anything at or below -1 falls back to 110 for
            // adults and 100 otherwise. For example, ageLimit -1 with isAdult true gives 110.
            verifyState.ageLimit =
                if (ageLimit > -1) ageLimit else if (realName.isAdult == true) 110 else 100

            // When the config has no heartbeat interval, 120 is used.
            TimingModel.timingInterval =
                result.antiAddiction?.policyHeartbeatInterval ?: 120
            // The session id is replaced before the age check, so it changes even when entry is
            // then refused.
            PlayLogModel.sessionId = getRandomString(32)
            // A missing age check result counts as not allowed.
            val allow = result.ageCheckResult?.allow ?: false
            if (allow) {
                callback.onSuccess(verifyState) // 允许游戏进入
            } else {
                // On refusal, message code 1100 is sent before the callback fails.
                TapComplianceInternal.notifyMessageInternal(1100)
                callback.onFail(TapTapException("age check result: not allow"))
            }
        } else {
            // A config without an age limit cannot be used: it fails as a failed fetch does.
            onFail(TapTapException("real name state: no age limit"))
        }
    }

    override fun onFail(exception: TapTapException) {
        // Every failure, including a config without an age limit, sends code 1200 with a network
        // error text before failing the callback.
        TapComplianceInternal.notifyMessageInternal(
            1200,
            mapOf("description" to "网络异常，请稍后重试")
        )
        callback.onFail(exception)
    }

    override fun onCancel() {
        super.onCancel()
    }

}
