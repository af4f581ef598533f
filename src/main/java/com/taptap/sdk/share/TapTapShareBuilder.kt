// SKELETON
package com.taptap.sdk.share

import android.net.Uri

class TapTapShareBuilder {
    var failUrl: String? = null
    fun addTitle(title: String) = this
    fun addContents(contents: String) = this
    fun addHashtagIds(hashtagIds: String) = this
    fun addGroupLabelId(groupLabelId: String) = this
    fun addFailUrl(url: String) = this
    fun addFooterImageUrls(uris: ArrayList<Uri>) = this
    fun build() = TapTapShare(this)
    fun getTapParamsString(): String = TODO()
    fun getImageUris(): ArrayList<Uri> = TODO()
}
