/*
 * Serializable wrapper holding one optional string, stored under the serialized name "code".
 */
package com.taptap.sdk.review.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The null default makes the field optional when decoding.
 */
@Serializable
internal data class TapCrossAppCode(
    @SerialName("code")
    var code: String? = null
)
