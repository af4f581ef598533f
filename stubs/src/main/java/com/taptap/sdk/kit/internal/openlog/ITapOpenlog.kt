// Stand-in for the TapTap SDK kit: a module's event log.
package com.taptap.sdk.kit.internal.openlog

interface ITapOpenlog {
    fun reportBusinessLog(type: String? = null, action: String, extra: Map<String, String> = emptyMap())
}
