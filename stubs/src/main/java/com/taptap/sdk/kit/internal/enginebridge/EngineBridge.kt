// Stand-in for the TapTap SDK kit: what a game engine bridge call answers with.
package com.taptap.sdk.kit.internal.enginebridge

import kotlinx.serialization.Serializable

interface EngineBridgeCallback {
    fun onResult(result: String)
}

@Serializable
data class EngineBridgeResult<T>(val errorCode: Int, val errorMessage: String? = null)
