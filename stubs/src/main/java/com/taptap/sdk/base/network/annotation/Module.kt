// Stand-in for the TapTap SDK base: names the SDK module an API interface belongs to.
package com.taptap.sdk.base.network.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Module(val name: String, val version: String)
