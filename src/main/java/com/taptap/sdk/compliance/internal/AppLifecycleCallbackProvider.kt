/*
 * Provides a lifecycle listener that calls TapComplianceInternal.enterGame when the app comes to
 * the foreground and TapComplianceInternal.leaveGame when it goes to the background.
 */
package com.taptap.sdk.compliance.internal

import android.content.Context
import com.taptap.sdk.base.utils.lifecycle.TapActivityLifecycleCallbacks

internal object AppLifecycleCallbackProvider : () -> TapActivityLifecycleCallbacks {

    override fun invoke(): TapActivityLifecycleCallbacks {
        // Each invoke builds a new listener object rather than returning a shared one.
        return object : TapActivityLifecycleCallbacks {
            override fun onForeground(context: Context) {
                TapComplianceInternal.enterGame()
            }

            override fun onBackground(context: Context) {
                TapComplianceInternal.leaveGame()
            }
        }
    }

}
