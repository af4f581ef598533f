// Replacement for the TapTap SDK common network errors.
package com.taptap.sdk.common.network.throwable

import com.taptap.sdk.kit.internal.exception.TapTapException

enum class ApiErr(val err: String, val msg: String) {
    INVALID_CLIENT("invalid_client", "clientId 无效"),
    INVALID_REQUEST("invalid_request", "请求参数错误"),
    NETWORK_ERROR("network_error", "网络异常，请稍后重试"),
}

class TapNetworkException(val err: ApiErr, cause: Throwable? = null) : TapTapException(err.msg, cause)
