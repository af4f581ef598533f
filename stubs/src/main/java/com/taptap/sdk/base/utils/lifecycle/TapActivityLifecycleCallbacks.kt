// Stand-in for the TapTap SDK base: told when the app comes to the foreground or goes to the background.
package com.taptap.sdk.base.utils.lifecycle

import android.content.Context

interface TapActivityLifecycleCallbacks {
    fun onForeground(context: Context)

    fun onBackground(context: Context)
}
