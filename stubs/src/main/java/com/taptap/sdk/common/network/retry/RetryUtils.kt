// Replacement for the TapTap SDK common retry part: network failures are retried, an error answer
// becomes TapHttpException.ServerError at once.
package com.taptap.sdk.common.network.retry

import com.taptap.sdk.common.network.throwable.ApiErr
import com.taptap.sdk.common.network.throwable.TapNetworkException
import com.taptap.sdk.kit.internal.http.TapHttpError
import com.taptap.sdk.kit.internal.http.TapHttpException
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.retrofit2.HttpException
import java.io.IOException
import kotlinx.coroutines.delay

sealed class RetryStrategy(val retries: Int, val delayMillis: Long) {
    class Fixed(retries: Int = 2, delayMillis: Long = 300L) : RetryStrategy(retries, delayMillis)
}

object RetryUtils {
    suspend fun <T> retry(strategy: RetryStrategy, block: suspend () -> T): T {
        var attempt = 0
        while (true) {
            try {
                return block()
            } catch (e: HttpException) {
                val body = e.response()?.errorBody()?.string().orEmpty()
                val error = runCatching { TapJson.json.decodeFromString<TapHttpError>(body) }
                    .getOrElse { TapHttpError(e.code(), null, e.message()) }
                throw TapHttpException.ServerError(error)
            } catch (e: IOException) {
                if (++attempt > strategy.retries) throw TapNetworkException(ApiErr.NETWORK_ERROR, e)
                delay(strategy.delayMillis)
            }
        }
    }
}
