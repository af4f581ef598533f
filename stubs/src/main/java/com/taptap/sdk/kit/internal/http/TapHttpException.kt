// Stand-in for the TapTap SDK kit: an error answer of the SDK's API.
package com.taptap.sdk.kit.internal.http

import com.taptap.sdk.kit.internal.exception.TapTapException
import kotlinx.serialization.Serializable

/** The body of a non-2xx answer: {"code":400,"error":"invalid_request","msg":"..."}. */
@Serializable
data class TapHttpError(val code: Int = 0, val error: String? = null, val msg: String? = null)

open class TapHttpException(message: String?) : TapTapException(message) {
    class ServerError(val error: TapHttpError) : TapHttpException(error.msg ?: error.error)
}
