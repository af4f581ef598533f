// SKELETON
package com.taptap.sdk.update.bean

import kotlinx.serialization.Serializable

@Serializable
data class UpdateFuncLink(val title: String = "", val url: String = "")

@Serializable
data class UpdateDownloadInfo(var url: String = "", val versionName: String = "")
