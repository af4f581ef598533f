package com.taptap.sdk.update.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.startup.annotation.Initialize
import com.taptap.sdk.startup.task.InitializeTask
import java.lang.ref.WeakReference

/**
 * Keeps the activity the update dialogs show on: the one the SDK was initialised with, then each
 * activity that resumes.
 */
@Initialize
internal class UpdateInitializeTask : InitializeTask {
    override fun execute(context: Context, options: TapTapSdkOptions) {
        (context as? Activity)?.let { CurrentActivity.set(it) }
        // The SDK may be initialised more than once; the callbacks are registered once.
        (context.applicationContext as Application).run {
            unregisterActivityLifecycleCallbacks(CurrentActivity)
            registerActivityLifecycleCallbacks(CurrentActivity)
        }
    }
}

internal object CurrentActivity : Application.ActivityLifecycleCallbacks {
    private var activity = WeakReference<Activity>(null)

    fun get(): Activity? = activity.get()?.takeUnless { it.isFinishing }

    fun set(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) = set(activity)
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
