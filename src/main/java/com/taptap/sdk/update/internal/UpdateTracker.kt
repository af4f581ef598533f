// SKELETON
package com.taptap.sdk.update.internal

internal object UpdateTracker {
    fun trackView(page: String) { TODO() }
    fun trackClick(page: String, button: String) { TODO() }
    fun getSessionId(): String = TODO()
}
