package com.taptap.sdk.review.internal

import android.content.Intent
import android.net.Uri
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.extensions.generateSessionId
import com.taptap.sdk.kit.internal.extensions.isTapInstalled
import com.taptap.sdk.review.internal.api.ReviewRepository

internal object TapReviewInternal {
    private const val TAG = "TapReview"
    private const val APP_REVIEW_URI = "taptap://taptap.com/review"
    private const val WEB_REVIEW_URL = "https://www.taptap.com/review"

    /**
     * Opens the game's review page with the code the server issues for this client: in the TapTap
     * app when it is installed, else in the browser. Failures are logged and tracked, not thrown.
     */
    fun openReview() {
        val sessionId = generateSessionId()
        ReviewTracker.trackStart("openReview", sessionId)
        ReviewRepository.getCrossAppCode(object : TapTapCallback<TapCrossAppCode> {
            override fun onSuccess(result: TapCrossAppCode) {
                runCatching {
                    val tapInstalled = isTapInstalled()
                    val uri = Uri.parse(if (tapInstalled) APP_REVIEW_URI else WEB_REVIEW_URL).buildUpon()
                        .appendQueryParameter("code", result.code)
                        .build()
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    if (tapInstalled) {
                        intent.setPackage("com.taptap")
                    }
                    // Started from the kit context, which is not an activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    TapTapKit.context.startActivity(intent)
                    ReviewTracker.trackSuccess("openReview", sessionId)
                }.onFailure { fail(it) }
            }

            override fun onFail(exception: TapTapException) = fail(exception)

            private fun fail(error: Throwable) {
                TapLogger.loge(TAG, "openReview failed", error)
                ReviewTracker.trackFail("openReview", sessionId, error.message ?: "打开评价页失败")
            }
        })
    }
}
