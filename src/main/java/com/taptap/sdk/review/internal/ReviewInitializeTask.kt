/*
 * Startup task for the review module that records an initialization event through ReviewTracker
 * when it is executed.
 */
package com.taptap.sdk.review.internal

import android.content.Context
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.startup.annotation.Initialize
import com.taptap.sdk.startup.task.InitializeTask

/**
 * Declares the gid, db and login initialize tasks as dependencies of this task.
 */
@Initialize(
    dependsOn = [
        "com.taptap.sdk.gid.GidInitializeTask",
        "com.taptap.sdk.db.DBInitializeTask",
        "com.taptap.sdk.login.LoginInitializeTask"
    ]
)
class ReviewInitializeTask : InitializeTask {
    override fun execute(context: Context, options: TapTapSdkOptions) {
        // Only tracking happens here; context and options go unused.
        ReviewTracker.trackInit()
    }
}
