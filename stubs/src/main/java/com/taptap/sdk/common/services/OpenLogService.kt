// Stand-in for the TapTap SDK common open-log service: a module's events go to the local log
// (tag TapOpenlog) instead of the SDK's log server.
package com.taptap.sdk.common.services

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog

interface OpenLogService {
    fun obtainOpenlog(module: String, version: String): ITapOpenlog?
}

class TapOpenLogServiceImpl : OpenLogService {
    override fun obtainOpenlog(module: String, version: String): ITapOpenlog = object : ITapOpenlog {
        override fun reportBusinessLog(type: String?, action: String, extra: Map<String, String>) {
            TapLogger.logi("TapOpenlog", "$module/$version action=$action extra=$extra")
        }
    }
}
