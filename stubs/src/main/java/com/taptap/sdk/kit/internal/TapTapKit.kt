// Stand-in for the TapTap SDK kit: holds the application context that TapTapSdk.init hands it.
package com.taptap.sdk.kit.internal

import android.content.Context

object TapTapKit {
    private lateinit var appContext: Context

    @get:JvmName("context")
    val context: Context get() = appContext

    fun getContext(): Context = appContext

    internal fun init(context: Context) {
        appContext = context.applicationContext
    }
}
