/*
 * Reports update page views and button clicks to the open-log service. Each event carries one
 * session id that is generated on first use and kept for the life of the process. Params go as a
 * single JSON string under args, and a failed encoding sends a fixed error text in their place.
 */
package com.taptap.sdk.update.internal

import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.extensions.generateSessionId
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.servicemanager.utils.ServiceManagerComponent
import kotlinx.serialization.encodeToString

/**
 * 数据统计打点辅助类
 */
internal object UpdateTracker {

    private val openLogService: OpenLogService by ServiceManagerComponent.inject()

    private val loggerHelper: ITapOpenlog? by lazy {
        openLogService.obtainOpenlog("TapUpdate", "4.9.4")
    }

    /**
     * One session per process: the {SID} in the update links and every view and click event carry it.
     */
    private val session: String by lazy { generateSessionId() }

    /**
     * Returns the same value on every call; whichever comes first, this call or an event, fixes
     * it.
     */
    fun getSessionId(): String = session

    /**
     * 页面曝光打点
     * @param pageName 页面名
     */
    fun trackView(pageName: String) {
        reportBizLog("view", mapOf("page_name" to pageName, "session_id" to session))
    }

    /**
     * 按钮点击打点
     * @param pageName 页面名
     * @param buttonName 按钮名
     */
    fun trackClick(pageName: String, buttonName: String) {
        // Clicks carry the page name too, so a button is told apart by its page.
        reportBizLog("click", mapOf("page_name" to pageName, "button_name" to buttonName, "session_id" to session))
    }

    private fun reportBizLog(action: String, params: Map<String, String>) {
        val args = try {
            TapJson.json.encodeToString<Map<String, String>>(params)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", null, e)
            null
        }
        TapLogger.logi("TapUpdateLog", "reportBizLog: action=$action, args=$args")
        // When the service gives no logger, only the local log line remains.
        loggerHelper?.reportBusinessLog(null, action, mapOf("args" to (args ?: "json convert error")))
    }
}
