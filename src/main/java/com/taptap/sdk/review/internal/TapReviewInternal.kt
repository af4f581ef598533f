// SKELETON
package com.taptap.sdk.review.internal

internal object TapReviewInternal {
    fun openReview() { TODO() }
}

internal object ReviewTracker {
    fun trackInit() { TODO() }
}
