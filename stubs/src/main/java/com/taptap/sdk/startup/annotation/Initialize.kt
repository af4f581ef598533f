// Stand-in for the TapTap SDK startup: names the init tasks (by class name) that must run first.
package com.taptap.sdk.startup.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Initialize(val dependsOn: Array<String> = [])
