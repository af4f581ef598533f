/*
 * Registers the compliance lifecycle listener with the activity tracker only while canPlay is
 * true, and otherwise does nothing.
 */
package com.taptap.sdk.compliance.internal

import com.taptap.sdk.base.utils.lifecycle.TapActivityLifecycleTracker

internal fun registerAppLifecycleCallbackIfPlayable() {
    if (TapComplianceInternal.canPlay) {
        TapActivityLifecycleTracker.registerActivityLifecycleCallbacks(TapComplianceInternal.appLifecycleCallback)
    }
}
