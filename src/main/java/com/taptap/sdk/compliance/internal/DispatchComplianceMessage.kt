package com.taptap.sdk.compliance.internal

/**
 * Callbacks added or removed during dispatch don't change this round.
 */
internal fun dispatchComplianceMessage(code: Int, extra: Map<String, Any>) {
    // iterate over a snapshot of the registered callbacks
    TapComplianceInternal.complianceCallbacks.toTypedArray().forEach { callback ->
        callback.onComplianceResult(code, extra)
    }
}
