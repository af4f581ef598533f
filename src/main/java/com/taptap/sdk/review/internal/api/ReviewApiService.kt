/*
 * Retrofit interface with a single suspend GET that fetches the code the review page is opened
 * with.
 */
package com.taptap.sdk.review.internal.api

import com.taptap.sdk.base.network.annotation.Module
import com.taptap.sdk.retrofit2.http.GET
import com.taptap.sdk.review.internal.TapCrossAppCode

@Module(name = "TapReview", version = "4.9.4")
internal interface ReviewApiService {
    @GET("/review/v1/cross-app-code")
    suspend fun getCrossAppCode(): TapCrossAppCode
}
