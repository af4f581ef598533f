// Stand-in for the TapTap SDK service manager: lazy service lookup for `by` delegation.
package com.taptap.sdk.servicemanager.utils

import com.taptap.sdk.servicemanager.ServiceManager

object ServiceManagerComponent {
    inline fun <reified T : Any> inject(): Lazy<T> = lazy { ServiceManager.getService(T::class.java) as T }
}
