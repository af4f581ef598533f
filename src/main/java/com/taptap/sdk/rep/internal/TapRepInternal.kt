/*
 * Handles a rep open request by fetching a rep link for the given URL from RepRepository and then
 * launching a view intent for it. The outcome is reported both to RepTracker and to the caller's
 * callback. One session id links the start event to the later success or fail event. Request
 * failures and launch failures are turned into numeric error codes for the callback.
 */
package com.taptap.sdk.rep.internal

import android.content.Intent
import android.net.Uri
import com.taptap.sdk.common.network.throwable.ApiErr
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.extensions.generateSessionId
import com.taptap.sdk.kit.internal.extensions.isTapInstalled
import com.taptap.sdk.kit.internal.http.TapHttpException
import com.taptap.sdk.rep.internal.api.RepRepository
import com.taptap.sdk.rep.internal.extensions.getErrorMessage
import com.taptap.sdk.rep.internal.model.RepResponse

internal object TapRepInternal {

    fun open(openUrl: String, callback: TapRepResultCallback) {
        // Generated once per call and reused in every tracked event and in the ch_src query
        // parameter.
        val sessionId = generateSessionId()
        RepTracker.trackStart("open", sessionId, mapOf("open_url" to openUrl))
        // 请求rep
        RepRepository.getRepLink(openUrl, object : TapTapCallback<RepResponse> {
            override fun onFail(exception: TapTapException) {
                // Server errors are checked against the invalid-client and invalid-request API
                // codes, which map to 100003 and 100002.
                if (exception is TapHttpException.ServerError) {
                    val apiErr = exception.error.error
                    if (apiErr == ApiErr.INVALID_CLIENT.err) {
                        val errorMsg = exception.getErrorMessage("请求rep链接错误，请检查clientId")
                        RepTracker.trackFail("open", sessionId, mapOf("open_url" to openUrl), 100003, errorMsg)
                        callback.onRepFail(100003, errorMsg)
                    } else if (apiErr == ApiErr.INVALID_REQUEST.err) {
                        val errorMsg = exception.getErrorMessage("请求rep链接错误，请检查参数")
                        RepTracker.trackFail("open", sessionId, mapOf("open_url" to openUrl), 100002, errorMsg)
                        callback.onRepFail(100002, errorMsg)
                    }
                } else {
                    // Failures that are not server errors use the exception message, or a generic
                    // text when that message is null.
                    val msg = exception.message ?: "请求rep链接错误"
                    RepTracker.trackFail("open", sessionId, mapOf("open_url" to openUrl), 100004, msg)
                    callback.onRepFail(100004, msg)
                }
            }

            override fun onSuccess(result: RepResponse) {
                // Any exception while parsing the link or starting the activity becomes a 100004
                // failure instead of propagating.
                kotlin.runCatching {
                    // 跳转
                    val intentUrl = if (isTapInstalled() && result.uri.isNotEmpty()) {
                        // The response uri is used only when isTapInstalled() is true and the uri
                        // is non-empty. For example, prefix "abc" and session "s1" append
                        // ch_src=abc-s1. Otherwise the plain url is opened.
                        Uri.parse(result.uri).buildUpon()
                            .appendQueryParameter(
                                "ch_src",
                                "${result.chSrcPrefix}-$sessionId"
                            )
                            .build()
                    } else {
                        Uri.parse(result.url)
                    }
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = intentUrl
                    // NEW_TASK lets startActivity work when this context is not an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    TapTapKit.context.startActivity(intent)
                    // Success is tracked only after startActivity returns without throwing.
                    RepTracker.trackSuccess("open", sessionId, mapOf("open_url" to openUrl))
                    callback.onRepSuccess()
                }.onFailure {
                    val msg = "请求rep链接错误"
                    RepTracker.trackFail("open", sessionId, mapOf("open_url" to openUrl), 100004, msg)
                    // The tracker records the generic text, while the callback receives the thrown
                    // exception's message when it has one.
                    callback.onRepFail(100004, it.message ?: msg)
                }
            }
        })
    }
}
