/*
 * Turns the compliance API into callback functions: each call runs on a background coroutine, is
 * retried with the fixed strategy, and reports once to its callback, which may be null for
 * fire-and-forget calls. The Retrofit service is created on first use from the kit's base URL.
 */
package com.taptap.sdk.compliance.internal.api

import com.taptap.sdk.common.network.provideRetrofit
import com.taptap.sdk.common.network.retry.RetryStrategy
import com.taptap.sdk.common.network.retry.RetryUtils
import com.taptap.sdk.compliance.bean.CheckPlayResult
import com.taptap.sdk.compliance.bean.IdentityVerifyState
import com.taptap.sdk.compliance.bean.UserAntiConfig
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.extensions.getBaseUrl
import com.taptap.sdk.rep.internal.extensions.runAsync

internal object ComplianceRepository {
    private val apiService by lazy {
        provideRetrofit(getBaseUrl()).create(ComplianceApiService::class.java)
    }

    fun verifyIdentity(params: Map<String, String>, callback: TapTapCallback<IdentityVerifyState>) =
        request(callback) { apiService.verifyIdentity(params) }

    fun fetchUserAntiConfig(accessToken: String, callback: TapTapCallback<UserAntiConfig>) =
        request(callback) { apiService.getUserAntiConfig(accessToken) }

    /**
     * The pair gives the verdict first and the full answer second; the answer here is always
     * non-null, although the type allows null.
     */
    fun checkPlayable(accessToken: String, callback: TapTapCallback<Pair<Boolean, CheckPlayResult?>>) =
        request(callback) { apiService.play("check", mapOf("access_token" to accessToken)).let { it.canPlay to it } }

    /** Enters or leaves the game; the result tells whether the user may play on. */
    fun play(action: String, accessToken: String, callback: TapTapCallback<Boolean>?) =
        request(callback) { apiService.play(action, mapOf("access_token" to accessToken)).canPlay }

    // Callbacks run on the background coroutine. Server and network errors are passed on as they
    // are; anything else is wrapped.
    private fun <T> request(callback: TapTapCallback<T>?, call: suspend () -> T) = runAsync {
        // Only the call and its retries are inside runCatching, so an exception thrown by
        // onSuccess escapes instead of turning into onFail.
        runCatching { RetryUtils.retry(RetryStrategy.Fixed()) { call() } }.fold(
            { callback?.onSuccess(it) },
            { callback?.onFail(it as? TapTapException ?: TapTapException(it.message, it)) }
        )
    }
}
