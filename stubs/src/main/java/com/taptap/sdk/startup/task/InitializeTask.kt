// Stand-in for the TapTap SDK startup: a module's init task, registered in
// META-INF/services/com.taptap.sdk.startup.task.InitializeTask and run by TapTapSdk.init.
package com.taptap.sdk.startup.task

import android.content.Context
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.startup.annotation.Initialize
import java.util.ServiceLoader

interface InitializeTask {
    fun execute(context: Context, options: TapTapSdkOptions)
}

object InitializeTaskRunner {
    /** Runs every registered task once, each after the registered tasks it depends on; names of tasks that are not registered are skipped. */
    fun run(context: Context, options: TapTapSdkOptions) {
        val tasks = ServiceLoader.load(InitializeTask::class.java, InitializeTask::class.java.classLoader)
            .associateBy { it.javaClass.name }
        val done = mutableSetOf<String>()
        fun visit(name: String) {
            val task = tasks[name] ?: return
            if (!done.add(name)) return
            task.javaClass.getAnnotation(Initialize::class.java)?.dependsOn?.forEach { visit(it) }
            task.execute(context, options)
        }
        tasks.keys.forEach { visit(it) }
    }
}
