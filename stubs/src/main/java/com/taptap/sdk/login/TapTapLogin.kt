// Stand-in for the platform sign-in SDK: no sign-in service; the account is made from the client id and the scopes asked for.
package com.taptap.sdk.login

import android.app.Activity
import com.taptap.sdk.initializer.api.check.TapSdkChecker
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.extensions.generateSessionId
import java.util.UUID

class TapTapAccount(val openId: String, val unionId: String, val accessToken: String, val scopes: Array<String>)

object TapTapLogin {
    /** Answers at once: the same client and app always get the same ids, each login a new token. */
    @JvmStatic
    fun loginWithScopes(activity: Activity, scopes: Array<String>, callback: TapTapCallback<TapTapAccount>) {
        val options = TapSdkChecker.options ?: return callback.onFail(TapTapException("SDK is not initialized"))
        fun id(of: String) = UUID.nameUUIDFromBytes(of.toByteArray()).toString()
        val unionId = id(options.clientId)
        callback.onSuccess(TapTapAccount(id("$unionId/${activity.packageName}"), unionId, generateSessionId(), scopes))
    }
}
