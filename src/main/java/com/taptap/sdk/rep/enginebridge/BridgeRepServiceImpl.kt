/*
 * Adapts the engine bridge's open call to TapTapRep.open, turning the success or failure callback
 * into an EngineBridgeResult that TapJson encodes to a string. Success reports errorCode 0 with no
 * message, and failure passes the code and message through unchanged. If encoding throws, the
 * error is logged and the literal fallback text is sent instead, so the bridge callback still
 * receives a string.
 */
package com.taptap.sdk.rep.enginebridge

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.enginebridge.EngineBridgeCallback
import com.taptap.sdk.kit.internal.enginebridge.EngineBridgeResult
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.rep.TapTapRep
import com.taptap.sdk.rep.internal.TapRepResultCallback
import kotlinx.serialization.encodeToString

internal class BridgeRepServiceImpl : BridgeRepService {

    companion object {
        private const val TAG = "BridgeRepService"
    }

    override fun open(openUrl: String, callback: EngineBridgeCallback) {
        TapLogger.logi(TAG, "call open from bridge, openUrl=$openUrl")
        // If the SDK is not initialized, TapTapRep.open returns without calling either method, so
        // the bridge callback never receives a result.
        TapTapRep.open(openUrl, object : TapRepResultCallback {
            override fun onRepSuccess() {
                TapLogger.logi(TAG, "open success")
                val result = EngineBridgeResult<String>(
                    errorCode = 0,
                    errorMessage = null,
                )
                val json = try {
                    TapJson.json.encodeToString(result)
                } catch (e: Exception) {
                    TapLogger.loge("TapJson", throwable = e)
                    null
                }
                callback.onResult(json ?: "json convert error")
            }

            override fun onRepFail(errorCode: Int, errorMessage: String) {
                TapLogger.logi(TAG, "open fail, errorCode=$errorCode, errorMessage=$errorMessage")
                val result = EngineBridgeResult<String>(
                    errorCode = errorCode,
                    errorMessage = errorMessage,
                )
                val json = try {
                    TapJson.json.encodeToString(result)
                } catch (e: Exception) {
                    TapLogger.loge("TapJson", throwable = e)
                    null
                }
                callback.onResult(json ?: "json convert error")
            }
        })
    }
}
