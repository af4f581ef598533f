/*
 * Fetches the forced-update answer on a background coroutine with the fixed retry strategy and
 * reports it to the callback; the service is created on first use.
 */
package com.taptap.sdk.update.internal.api

import com.taptap.sdk.common.network.provideRetrofit
import com.taptap.sdk.common.network.retry.RetryStrategy
import com.taptap.sdk.common.network.retry.RetryUtils
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.extensions.getBaseUrl
import com.taptap.sdk.rep.internal.extensions.getErrorMessage
import com.taptap.sdk.rep.internal.extensions.runAsync
import com.taptap.sdk.update.bean.ForceUpdateResult

internal object UpdateRepository {
    private val apiService by lazy {
        provideRetrofit(getBaseUrl()).create(UpdateApiService::class.java)
    }

    fun getForceUpdateInfo(callback: TapTapCallback<ForceUpdateResult>) = runAsync {
        // callback.onSuccess is inside the try, so an exception it throws also reaches onFail.
        try {
            val result = RetryUtils.retry(RetryStrategy.Fixed()) {
                apiService.getForceUpdateInfo()
            }
            // Both callbacks run on the background coroutine started by runAsync.
            callback.onSuccess(result)
        } catch (error: Throwable) {
            // A TapTapException passes through as it is; any other error is wrapped, with its
            // message from getErrorMessage and a fixed fallback text.
            callback.onFail(error as? TapTapException ?: TapTapException(error.getErrorMessage("获取更新信息失败")))
        }
    }
}
