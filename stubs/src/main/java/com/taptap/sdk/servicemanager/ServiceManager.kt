// Stand-in for the TapTap SDK service manager: a service is the first implementation listed for its
// interface in META-INF/services.
package com.taptap.sdk.servicemanager

import java.util.ServiceLoader
import java.util.concurrent.ConcurrentHashMap

object ServiceManager {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun getService(clazz: Class<*>): Any? = services[clazz]
        ?: ServiceLoader.load(clazz, clazz.classLoader).firstOrNull()?.also { services[clazz] = it }
}
