// Stand-in for the TapTap SDK initializer: whether TapTapSdk.init has run, and with which options.
package com.taptap.sdk.initializer.api.check

import com.taptap.sdk.initializer.api.option.TapTapSdkOptions

object TapSdkChecker {
    @Volatile
    var options: TapTapSdkOptions? = null
        internal set

    fun checkInitialize(): Boolean = options != null
}
