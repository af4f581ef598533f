/*
 * Hands share code the app id and the browser share URL, both read from an InitializerService
 * obtained through ServiceManager.
 */
package com.taptap.sdk.share.utils

import com.taptap.sdk.initializer.api.service.InitializerService
import com.taptap.sdk.servicemanager.ServiceManager

internal object TapShareServiceManager {

    // Looked up from the service manager on first use
    private val initializerService: InitializerService by lazy {
        // A null or differently typed result makes this cast throw when first accessed.
        ServiceManager.getService(InitializerService::class.java) as InitializerService
    }

    @JvmStatic
    fun getAppId(): Int? = initializerService.getAppId()

    @JvmStatic
    fun getUrl(): String? = initializerService.getShareUrl("browser")
}
