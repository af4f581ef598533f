/*
 * Deserializable response holding uri, url and chSrcPrefix (key ch_src_prefix); each field
 * defaults to empty when absent.
 */
package com.taptap.sdk.rep.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RepResponse(
    val uri: String = "",
    val url: String = "",
    @SerialName("ch_src_prefix")
    val chSrcPrefix: String = ""
)
