package com.taptap.sdk.update.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateDownloadInfo(
    // 下载链接, may hold a {SID} placeholder
    var url: String = "",
    @SerialName("version_name")
    val versionName: String = "",
)
