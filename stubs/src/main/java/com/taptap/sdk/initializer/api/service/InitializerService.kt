// Stand-in for the TapTap SDK initializer service, found by ServiceManager through META-INF/services.
package com.taptap.sdk.initializer.api.service

import com.taptap.sdk.initializer.api.check.TapSdkChecker
import com.taptap.sdk.kit.internal.extensions.getBaseUrl

interface InitializerService {
    fun getAppId(): Int?

    fun getShareUrl(type: String): String?
}

class TapInitializerServiceImpl : InitializerService {
    /** The options carry no app id, so none is known here. */
    override fun getAppId(): Int? = null

    override fun getShareUrl(type: String): String? =
        TapSdkChecker.options?.let { "${getBaseUrl()}share/$type?client_id=${it.clientId}" }
}
