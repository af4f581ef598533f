/*
 * Public entry point that forwards an open request to TapRepInternal only after the initializer
 * check passes.
 */
package com.taptap.sdk.rep

import com.taptap.sdk.initializer.api.check.TapSdkChecker
import com.taptap.sdk.rep.internal.TapRepInternal
import com.taptap.sdk.rep.internal.TapRepResultCallback

object TapTapRep {
    @JvmStatic
    fun open(openUrl: String, callback: TapRepResultCallback) {
        // initializer SDK 是否已经初始化
        if (!TapSdkChecker.checkInitialize()) {
            // When the SDK is not initialized this returns silently, so the callback is never
            // called.
            return
        }
        TapRepInternal.open(openUrl, callback)
    }
}
