// Stand-in for the TapTap SDK kit logger: writes to android.util.Log.
package com.taptap.sdk.kit.internal

import android.util.Log

object TapLogger {
    @JvmStatic
    fun logi(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun loge(tag: String, message: String? = null, throwable: Throwable? = null) {
        Log.e(tag, message.orEmpty(), throwable)
    }
}
