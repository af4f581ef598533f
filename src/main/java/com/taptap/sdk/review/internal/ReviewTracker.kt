/*
 * Sends review events (init, start, success and fail) to the open-log service as one JSON string
 * under args, and logs each one locally first. The logger is obtained on first use from the
 * injected service. If JSON encoding fails, the event is still sent, with a fixed error text in
 * place of the args.
 */
package com.taptap.sdk.review.internal

import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.servicemanager.utils.ServiceManagerComponent
import kotlinx.serialization.encodeToString

/**
 * 数据统计打点辅助类
 */
internal object ReviewTracker {

    private val openLogService: OpenLogService by ServiceManagerComponent.inject()

    /**
     * Null when the service gives no logger, and then only the local log line remains.
     */
    private val loggerHelper: ITapOpenlog? by lazy {
        openLogService.obtainOpenlog("TapReview", "4.9.4")
    }

    private fun reportBizLog(action: String, params: Map<String, String>) {
        val args = try {
            TapJson.json.encodeToString<Map<String, String>>(params)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", null, e)
            null
        }
        TapLogger.logi("TapReviewLog", "reportBizLog: action=$action, args=$args")
        // When args is null the fixed text "json convert error" is sent, so the event is never
        // lost because of encoding.
        loggerHelper?.reportBusinessLog(null, action, mapOf("args" to (args ?: "json convert error")))
    }

    /**
     * 初始化打点
     */
    @JvmStatic
    fun trackInit() {
        reportBizLog("init", mapOf("func_name" to "init"))
    }

    @JvmStatic
    fun trackStart(funcName: String, sessionId: String) {
        // start, success and fail of one call carry the same session id, so they can be joined.
        reportBizLog("start", mapOf("func_name" to funcName, "session_id" to sessionId))
    }

    @JvmStatic
    fun trackSuccess(funcName: String, sessionId: String) {
        reportBizLog("success", mapOf("func_name" to funcName, "session_id" to sessionId))
    }

    @JvmStatic
    fun trackFail(funcName: String, sessionId: String, errorMsg: String) {
        // Like success, plus error_msg as the third key.
        reportBizLog("fail", mapOf("func_name" to funcName, "session_id" to sessionId, "error_msg" to errorMsg))
    }
}
