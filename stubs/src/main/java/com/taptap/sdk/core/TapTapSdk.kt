// Stand-in for the TapTap SDK core: keeps the context and options, then runs the modules' init tasks.
package com.taptap.sdk.core

import android.app.Application
import android.content.Context
import com.taptap.sdk.base.utils.lifecycle.TapActivityLifecycleTracker
import com.taptap.sdk.initializer.api.check.TapSdkChecker
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.startup.task.InitializeTaskRunner

class TapTapSdkOptions(clientId: String, clientToken: String, region: Int) :
    com.taptap.sdk.initializer.api.option.TapTapSdkOptions(clientId, clientToken, region)

object TapTapSdk {
    /** Module options (such as TapTapComplianceOptions) are taken as they come; nothing reads them here. */
    @JvmStatic
    fun init(context: Context, options: TapTapSdkOptions, vararg moduleOptions: Any) {
        TapTapKit.init(context)
        if (!TapSdkChecker.checkInitialize()) {
            (context.applicationContext as Application).registerActivityLifecycleCallbacks(TapActivityLifecycleTracker)
        }
        TapSdkChecker.options = options
        TapLogger.logi("TapTapSdk", "init ${options.clientId} with ${moduleOptions.size} module options")
        InitializeTaskRunner.run(context, options)
    }
}
