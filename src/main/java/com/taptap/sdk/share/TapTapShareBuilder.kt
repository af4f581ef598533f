package com.taptap.sdk.share

import android.net.Uri

class TapTapShareBuilder {
    private var title: String? = null
    private var contents: String? = null
    private var hashtagIds: String? = null
    private var groupLabelId: String? = null
    private val imageUris = ArrayList<Uri>()

    var failUrl: String? = null
        private set

    // The game passes "" for a missing field, so an empty value leaves the field unset.
    fun addTitle(title: String) = apply { this.title = title.ifEmpty { null } }

    fun addContents(contents: String) = apply { this.contents = contents.ifEmpty { null } }

    fun addHashtagIds(hashtagIds: String) = apply { this.hashtagIds = hashtagIds.ifEmpty { null } }

    fun addGroupLabelId(groupLabelId: String) = apply { this.groupLabelId = groupLabelId.ifEmpty { null } }

    fun addFailUrl(url: String) = apply { failUrl = url.ifEmpty { null } }

    fun addFooterImageUrls(uris: ArrayList<Uri>) = apply { imageUris.addAll(uris) }

    fun build() = TapTapShare(this)

    /** The share text: the fields that are set, as url-encoded key=value pairs joined by &. */
    fun getTapParamsString(): String = Uri.Builder().apply {
        title?.let { appendQueryParameter("title", it) }
        contents?.let { appendQueryParameter("contents", it) }
        hashtagIds?.let { appendQueryParameter("hashtag_ids", it) }
        groupLabelId?.let { appendQueryParameter("group_label_id", it) }
    }.build().encodedQuery.orEmpty()

    fun getImageUris(): ArrayList<Uri> = imageUris
}
