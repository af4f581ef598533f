/*
 * Reports compliance cancel events to the open-log service as one JSON string under args, logging
 * each one locally first; the service and its logger are obtained on first use, not when the
 * object is created.
 */
package com.taptap.sdk.compliance.internal

import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.servicemanager.utils.ServiceManagerComponent
import kotlinx.serialization.encodeToString

/**
 * 数据统计打点辅助类
 */
internal object ComplianceTracker {

    private val openLogService: OpenLogService by ServiceManagerComponent.inject()

    /**
     * Null when the service gives no logger, and then the event ends with the local log line.
     */
    private val loggerHelper: ITapOpenlog? by lazy {
        openLogService.obtainOpenlog("TapCompliance", "4.9.4")
    }

    /**
     * 取消打点
     * @param funcName 函数名
     * @param sessionId 会话id
     * @param params 业务参数, put after func_name and session_id
     */
    fun trackCancel(funcName: String, sessionId: String, params: Map<String, String>) {
        // With map + map the right-hand value wins on duplicate keys, so a params entry named
        // func_name or session_id replaces the one put first.
        val realParams = mapOf("func_name" to funcName, "session_id" to sessionId) + params
        TapLogger.logi("TapComplianceLog", "reportBizLog: action=cancel, params=$realParams")
        val args = TapJson.json.encodeToString<Map<String, String>>(realParams)
        loggerHelper?.reportBusinessLog(null, "cancel", mapOf("args" to args))
    }
}
