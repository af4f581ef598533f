/*
 * Retrofit interface for the anti-addiction endpoints; the repository calls its suspend functions
 * from a background coroutine, request bodies are string maps, and answers decode into the bean
 * classes.
 */
package com.taptap.sdk.compliance.internal.api

import com.taptap.sdk.base.network.annotation.Module
import com.taptap.sdk.compliance.bean.CheckPlayResult
import com.taptap.sdk.compliance.bean.IdentityVerifyState
import com.taptap.sdk.compliance.bean.UserAntiConfig
import com.taptap.sdk.retrofit2.http.Body
import com.taptap.sdk.retrofit2.http.GET
import com.taptap.sdk.retrofit2.http.POST
import com.taptap.sdk.retrofit2.http.Path
import com.taptap.sdk.retrofit2.http.Query

@Module(name = "TapCompliance", version = "4.9.4")
internal interface ComplianceApiService {
    /** With name and id_card a real-name verification, without them the identity the server already holds. */
    @POST("/anti-addiction/v1/identity")
    suspend fun verifyIdentity(@Body params: Map<String, String>): IdentityVerifyState

    /**
     * The token goes as a query parameter instead of in a body.
     */
    @GET("/anti-addiction/v1/config")
    suspend fun getUserAntiConfig(@Query("access_token") accessToken: String): UserAntiConfig

    /** action: check, enter or leave. */
    @POST("/anti-addiction/v1/play/{action}")
    suspend fun play(@Path("action") action: String, @Body params: Map<String, String>): CheckPlayResult
}
