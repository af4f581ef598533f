// Replacement for the TapTap SDK common network part: Retrofit over the relocated OkHttp, with the
// client id and token from TapTapSdk.init on every request.
package com.taptap.sdk.common.network

import com.taptap.sdk.initializer.api.check.TapSdkChecker
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.retrofit2.Retrofit
import com.taptap.sdk.retrofit2.converter.kotlinx.serialization.asConverterFactory
import org.cocos2dx.okhttp3.MediaType
import org.cocos2dx.okhttp3.OkHttpClient

fun provideRetrofit(baseUrl: String): Retrofit {
    val client = OkHttpClient.Builder().addInterceptor { chain ->
        val options = TapSdkChecker.options
        chain.proceed(
            chain.request().newBuilder()
                .header("X-Tap-Client-Id", options?.clientId.orEmpty())
                .header("X-Tap-Client-Token", options?.clientToken.orEmpty())
                .build()
        )
    }.build()
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(TapJson.json.asConverterFactory(MediaType.get("application/json")))
        .build()
}
