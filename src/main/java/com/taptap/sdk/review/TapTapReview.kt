/*
 * Public entry point that opens the review prompt through TapReviewInternal.
 */
package com.taptap.sdk.review

import com.taptap.sdk.initializer.api.check.TapSdkChecker
import com.taptap.sdk.review.internal.TapReviewInternal

/**
 * review sdk 接入
 *
 */
object TapTapReview {

    /**
     * 打开好评引导
     *
     */
    @JvmStatic
    fun openReview() {
        // Returns silently when the SDK is not yet initialized.
        if (!TapSdkChecker.checkInitialize()) {
            return
        }
        TapReviewInternal.openReview()
    }
}
