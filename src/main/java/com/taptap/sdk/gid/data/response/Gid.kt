/*
 * Holds an id whose serialized form leaves out updatedAt, which is set to the current time
 * whenever an instance is created, including on decode.
 */
package com.taptap.sdk.gid.data.response

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
internal data class Gid(
    val id: String,
    @Transient
    val updatedAt: Long = System.currentTimeMillis()
)
