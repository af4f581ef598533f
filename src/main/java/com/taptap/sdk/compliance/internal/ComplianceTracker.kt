// SKELETON
package com.taptap.sdk.compliance.internal

internal object ComplianceTracker {
    fun trackCancel(funcName: String, sessionId: String, params: Map<String, String>) { TODO() }
}
