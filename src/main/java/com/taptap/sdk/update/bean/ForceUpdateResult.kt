/*
 * Holds a force-update response decoded with kotlinx.serialization, where each field has a default
 * so missing JSON keys yield empty values. updateSessionId then rewrites the three link strings in
 * place using the tracker's session id.
 */
package com.taptap.sdk.update.bean

import com.taptap.sdk.update.internal.UpdateTracker
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class ForceUpdateResult(
    // 应用强制更新配置信息
    @SerialName("latest_info")
    val forceUpdateInfo: ForceUpdateInfo = ForceUpdateInfo(),
    // 应用 id
    @SerialName("app_id")
    val appId: Int = 0,
    // 跳转链接
    @SerialName("update_uri")
    var updateUri: String = "",
    // 应用更新跳转链接
    @SerialName("update_url")
    var updateUrl: String = "",
    // 开发者名称
    @SerialName("developer_name")
    val developerName: String = "",
    // 功能按钮跳转链接
    @SerialName("links")
    val links: List<UpdateFuncLink> = arrayListOf<UpdateFuncLink>(),
    // 应用下载信息
    @SerialName("download")
    val download: UpdateDownloadInfo = UpdateDownloadInfo(),
    // 安装方式规范
    @SerialName("update_type")
    val updateType: Int = 0,
) {
    /**
     * Evaluated once at construction, so it is not recomputed if download changes afterwards.
     */
    val appInfo: String = "$developerName 版本号: ${download.versionName}"

    // 将链接中的 {SID} 占位符替换为当前会话 id
    fun updateSessionId() {
        val sid = UpdateTracker.getSessionId()
        // ignoreCase is true, so "{sid}" also matches, and every occurrence is replaced; a second
        // call changes nothing once the placeholders are gone.
        updateUrl = updateUrl.replace("{SID}", sid, true)
        updateUri = updateUri.replace("{SID}", sid, true)
        download.url = download.url.replace("{SID}", sid, true)
    }
}
