// Stand-in for the TapTap SDK base: counts started activities, fed by the Application's activity
// callbacks (TapTapSdk.init registers it), and tells its listeners when the count leaves or reaches 0.
package com.taptap.sdk.base.utils.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

object TapActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    private val callbacks = CopyOnWriteArrayList<TapActivityLifecycleCallbacks>()
    private var started = 0

    fun registerActivityLifecycleCallbacks(callback: TapActivityLifecycleCallbacks) {
        callbacks.addIfAbsent(callback)
    }

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) callbacks.forEach { it.onForeground(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        if (started > 0 && --started == 0) callbacks.forEach { it.onBackground(activity) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
