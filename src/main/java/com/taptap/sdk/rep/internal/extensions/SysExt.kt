/*
 * Shared helpers: a lazily created coroutine scope that runAsync launches on the default
 * dispatcher and runOnMain/runOnMainWithDelay launch on the main one, a URL rewrite that adds a
 * session placeholder, and the choice of a user-facing message for a Throwable.
 */
package com.taptap.sdk.rep.internal.extensions

import android.net.Uri
import com.taptap.sdk.common.network.throwable.TapNetworkException
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.http.TapHttpException
import com.taptap.sdk.kit.internal.utils.NetworkUtil
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal val relationApiScope by lazy {
    // Each launch below passes its own dispatcher, which replaces the single-thread one, but the
    // scope's Job still parents every coroutine launched here.
    CoroutineScope(
        Executors.newSingleThreadExecutor {
            Thread("tap_rep")
        }.asCoroutineDispatcher()
    )
}

// Appends a session id query parameter whose value is the "{SID}" placeholder
internal fun String.appendSessionPlaceholder(utmSid: Boolean = false): String {
    val uri = Uri.parse(this)
    val sess =
        if (utmSid) {
            "utm_sid"
        } else {
            "sess_id"
        }

    return uri.buildUpon().run {
        // Adds the placeholder after any existing query, so "x=1" becomes "x=1&sess_id={SID}"; a
        // URL with no query gets just "sess_id={SID}".
        if (!uri.encodedQuery.isNullOrEmpty()) {
            encodedQuery(uri.encodedQuery + "&${sess}={SID}")
        } else {
            encodedQuery("${sess}={SID}")
        }

        build().toString()
    }
}

internal suspend fun dispatchMain(block: suspend () -> Unit) {
    withContext(Dispatchers.Main) { block() }
}

internal fun Throwable.getErrorMessage(backupErrorMessage: String = ""): String {
    // Without connectivity the offline message wins for any error; otherwise the type-specific
    // message comes first, then the Throwable's own message, then the fallback.
    return if (!NetworkUtil.isNetworkAvailable(TapTapKit.getContext())) {
        "当前无网络连接"
    } else {
        when (this) {
            is TapHttpException.ServerError -> {
                error.msg ?: backupErrorMessage
            }

            is TapNetworkException -> {
                err.msg.ifEmpty { backupErrorMessage }
            }

            else -> {
                null
            }
        } ?: this.message ?: backupErrorMessage
    }
}

private fun getFormatValue(value: Double): String {
    // Values above 10 keep no decimals and others keep one, rounded half up: 12.5 gives "13" and
    // 2.25 gives "2.3".
    val df = DecimalFormat(if (value > 10) "#" else "#.#")
    df.roundingMode = RoundingMode.HALF_UP
    return df.format(value)
}

internal fun runAsync(block: suspend () -> Unit) = relationApiScope.launch(Dispatchers.Default) {
    block()
}

internal fun runOnMain(block: suspend () -> Unit) = runOnMainWithDelay(0L, block)

internal fun runOnMainWithDelay(delayMillis: Long = 0L, block: suspend () -> Unit) =
    relationApiScope.launch(Dispatchers.Main) {
        // A zero delay returns at once, so runOnMain only moves the block to the main thread.
        delay(delayMillis)
        block()
    }
