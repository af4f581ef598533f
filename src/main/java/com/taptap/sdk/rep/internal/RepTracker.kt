/*
 * Builds analytics events for the rep flow and sends them through an openlog instance obtained
 * from the injected OpenLogService. Each public track method builds a string map that starts with
 * func_name (plus session_id for the open flow) and merges in the caller's params. It serializes
 * the map to JSON and passes it to reportBizLog as a single args entry. If serialization fails,
 * the error is logged and a fixed error string is sent in its place, so the event is still
 * reported.
 */
package com.taptap.sdk.rep.internal

import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.servicemanager.utils.ServiceManagerComponent
import kotlinx.serialization.encodeToString

/**
 * 数据统计打点辅助类
 */
internal object RepTracker {

    private val openLogService: OpenLogService by ServiceManagerComponent.inject()

    /**
     * Created on first use. If obtainOpenlog returns null, each report is written only to the
     * local log and is not sent anywhere else.
     */
    private val loggerHelper: ITapOpenlog? by lazy {
        openLogService.obtainOpenlog("TapRep", "4.9.4")
    }

    /**
     * 埋点日志
     * @param action 动作名
     * @param params 业务参数
     */
    private fun reportBizLog(action: String, params: Map<String, String> = emptyMap()) {
        // The event is written to the local log even when no openlog instance is available.
        TapLogger.logi("TapRepLog", "reportBizLog: action=$action, params=$params")
        loggerHelper?.reportBusinessLog(null, action, params)
    }

    /**
     * 初始化打点
     */
    @JvmStatic
    fun trackInit() {
        val params = mutableMapOf<String, String>().apply {
            put("func_name", "init")
        }
        val args = try {
            TapJson.json.encodeToString<Map<String, String>>(params)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", null, e)
            null
        }
        // The whole map is sent as one JSON string under args; for example, trackInit sends args =
        // {"func_name":"init"}.
        reportBizLog("init", mapOf("args" to (args ?: "json convert error")))
    }

    /**
     * 开始打点
     * @param funcName 函数名
     * @param sessionId 会话id
     * @param params 业务参数
     */
    @JvmStatic
    fun trackStart(funcName: String, sessionId: String, params: Map<String, String> = emptyMap()) {
        val realParams = mutableMapOf<String, String>().apply {
            put("func_name", funcName)
            put("session_id", sessionId)
        }
        // Caller params are merged after the fixed keys, so a caller key named func_name or
        // session_id overwrites them.
        realParams.putAll(params)
        val args = try {
            TapJson.json.encodeToString<Map<String, String>>(realParams)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", null, e)
            null
        }
        reportBizLog("start", mapOf("args" to (args ?: "json convert error")))
    }

    /**
     * 成功打点
     * @param funcName 函数名
     * @param sessionId 会话id
     * @param params 业务参数
     */
    @JvmStatic
    fun trackSuccess(funcName: String, sessionId: String, params: Map<String, String> = emptyMap()) {
        val realParams = mutableMapOf<String, String>().apply {
            put("func_name", funcName)
            put("session_id", sessionId)
        }
        realParams.putAll(params)
        val args = try {
            TapJson.json.encodeToString<Map<String, String>>(realParams)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", null, e)
            null
        }
        reportBizLog("success", mapOf("args" to (args ?: "json convert error")))
    }

    /**
     * 失败打点
     * @param funcName 函数名
     * @param sessionId 会话id
     * @param params 业务参数
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    @JvmStatic
    fun trackFail(
        funcName: String,
        sessionId: String,
        params: Map<String, String> = emptyMap(),
        errorCode: Int? = null,
        errorMsg: String? = null
    ) {
        val realParams = mutableMapOf<String, String>().apply {
            put("func_name", funcName)
            put("session_id", sessionId)
        }
        realParams.putAll(params)
        // Error fields are added only when supplied, and after the caller params, so they override
        // any same-named entries in params.
        if (errorCode != null) {
            realParams["error_code"] = errorCode.toString()
        }
        if (errorMsg != null) {
            realParams["error_msg"] = errorMsg
        }
        val args = try {
            TapJson.json.encodeToString<Map<String, String>>(realParams)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", null, e)
            null
        }
        // Example: trackFail("open", "s1", errorCode = 100004) sends args containing func_name
        // "open", session_id "s1" and error_code "100004" under the fail action.
        reportBizLog("fail", mapOf("args" to (args ?: "json convert error")))
    }
}
