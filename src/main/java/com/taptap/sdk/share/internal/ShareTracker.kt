/*
 * Reports the share module's init, start, success and fail events as business logs. Each track
 * method puts the function name, session id and caller extras into one string map. It encodes the
 * map as JSON and sends it under a single "args" key, or sends a fixed error text if encoding
 * throws. The open-log service and its logger are resolved lazily on the first report, so the
 * service manager must be able to supply OpenLogService by then.
 */
package com.taptap.sdk.share.internal

import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.servicemanager.ServiceManager
import com.taptap.sdk.servicemanager.utils.ServiceManagerComponent
import kotlinx.serialization.encodeToString

internal object ShareTracker {

    // Makes sure the service manager component is set up before services are resolved.
    init {
        ServiceManagerComponent
    }

    /**
     * Resolved on first access; the as cast throws if getService yields null or another type.
     */
    private val openLogService by lazy {
        ServiceManager.getService(OpenLogService::class.java) as OpenLogService
    }

    /**
     * When this is null, reportBizLog writes only the local log line and sends nothing remotely.
     */
    private val loggerHelper: ITapOpenlog? by lazy {
        openLogService.obtainOpenlog("TapShare", "4.9.4")
    }

    /**
     * Every event goes to the local logger first, then to the optional remote logger.
     */
    private fun reportBizLog(action: String, params: Map<String, String> = emptyMap()) {
        TapLogger.logi("TapShareLog", "reportBizLog: action=$action, params=$params")
        loggerHelper?.reportBusinessLog(action = action, extra = params)
    }

    @JvmStatic
    fun trackInit() {
        val params = mutableMapOf<String, String>()
        params["func_name"] = "init"
        val json = try {
            TapJson.json.encodeToString(params)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            reportBizLog(action = "init", params = mapOf("args" to "json convert error"))
            return
        }
        // The remote log gets the encoded map, for example {"func_name":"init"}, as one string
        // value.
        reportBizLog(action = "init", params = mapOf("args" to (json ?: "json convert error")))
    }

    @JvmStatic
    fun trackStart(funcName: String, sessionId: String, params: Map<String, String> = emptyMap()) {
        val totalParams = mutableMapOf<String, String>()
        totalParams["func_name"] = funcName
        totalParams["session_id"] = sessionId
        // Caller extras go in last, so a func_name or session_id key in params replaces the values
        // set just above.
        totalParams.putAll(params)
        val json = try {
            TapJson.json.encodeToString(totalParams)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            reportBizLog(action = "start", params = mapOf("args" to "json convert error"))
            return
        }
        reportBizLog(action = "start", params = mapOf("args" to (json ?: "json convert error")))
    }

    @JvmStatic
    fun trackSuccess(funcName: String, sessionId: String, params: Map<String, String> = emptyMap()) {
        val totalParams = mutableMapOf<String, String>()
        totalParams["func_name"] = funcName
        totalParams["session_id"] = sessionId
        totalParams.putAll(params)
        val json = try {
            TapJson.json.encodeToString(totalParams)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            reportBizLog(action = "success", params = mapOf("args" to "json convert error"))
            return
        }
        reportBizLog(action = "success", params = mapOf("args" to (json ?: "json convert error")))
    }

    @JvmStatic
    fun trackFail(
        funcName: String,
        sessionId: String,
        params: Map<String, String> = emptyMap(),
        errorCode: Int? = null,
        errorMessage: String? = null
    ) {
        val totalParams = mutableMapOf<String, String>()
        totalParams["func_name"] = funcName
        totalParams["session_id"] = sessionId
        totalParams.putAll(params)
        // Error fields are added after params and only when non-null, so they replace same-named
        // keys from params; for example errorCode -1 is stored as the string "-1".
        errorCode?.let { totalParams["error_code"] = it.toString() }
        errorMessage?.let { totalParams["error_msg"] = it }
        // Encoding failure is reported with action "fail" but without the error fields.
        val json = try {
            TapJson.json.encodeToString(totalParams)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            reportBizLog(action = "fail", params = mapOf("args" to "json convert error"))
            return
        }
        reportBizLog(action = "fail", params = mapOf("args" to (json ?: "json convert error")))
    }
}
