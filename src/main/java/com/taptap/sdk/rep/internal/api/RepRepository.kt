package com.taptap.sdk.rep.internal.api

import com.taptap.sdk.common.network.provideRetrofit
import com.taptap.sdk.common.network.retry.RetryStrategy
import com.taptap.sdk.common.network.retry.RetryUtils
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.extensions.getBaseUrl
import com.taptap.sdk.kit.internal.extensions.getTapVersionCode
import com.taptap.sdk.kit.internal.http.TapHttpException
import com.taptap.sdk.rep.internal.extensions.getErrorMessage
import com.taptap.sdk.rep.internal.extensions.runAsync
import com.taptap.sdk.rep.internal.model.RepResponse

internal object RepRepository {
    private val apiService by lazy {
        provideRetrofit(getBaseUrl()).create(RepApiService::class.java)
    }

    fun getRepLink(openUrl: String, callback: TapTapCallback<RepResponse>) = runAsync {
        try {
            val params = mutableMapOf<String, String>("open_url" to openUrl)
            // Only send the TapTap version code when it is known
            val tapVersionCode = getTapVersionCode()
            if (tapVersionCode >= 0) {
                params["taptap_version_code"] = tapVersionCode.toString()
            }
            // Failures that outlast the fixed retry strategy reach the catch below as a Throwable.
            val result = RetryUtils.retry(RetryStrategy.Fixed()) {
                apiService.getRepLink(params)
            }
            // Both callbacks run on the background coroutine started by runAsync, not on the main
            // thread.
            callback.onSuccess(result)
        } catch (error: Throwable) {
            // A server error is passed on as it is; anything else is wrapped, and the literal is
            // used only when getErrorMessage finds no better message.
            callback.onFail(error as? TapHttpException ?: TapTapException(error.getErrorMessage("获取Rep链接失败")))
        }
    }
}
