/*
 * Startup task that reports the SDK's init event through RepTracker. Its annotation lists the gid
 * and database initialization tasks as dependencies.
 */
package com.taptap.sdk.rep.internal

import android.content.Context
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.startup.annotation.Initialize
import com.taptap.sdk.startup.task.InitializeTask

@Initialize(
    dependsOn = [
        "com.taptap.sdk.gid.GidInitializeTask",
        "com.taptap.sdk.db.DBInitializeTask"
    ]
)
internal class RepInitializeTask : InitializeTask {

    override fun execute(context: Context, options: TapTapSdkOptions) {
        RepTracker.trackInit()
    }
}
