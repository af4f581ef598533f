/*
 * Retrofit interface with a single suspend GET that fetches the forced-update answer.
 */
package com.taptap.sdk.update.internal.api

import com.taptap.sdk.base.network.annotation.Module
import com.taptap.sdk.retrofit2.http.GET
import com.taptap.sdk.update.bean.ForceUpdateResult

@Module(name = "TapUpdate", version = "4.9.4")
internal interface UpdateApiService {
    @GET("/update/v1/force-update")
    suspend fun getForceUpdateInfo(): ForceUpdateResult
}
