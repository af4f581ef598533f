// Stand-in for the TapTap SDK kit: the one Json configuration the SDK encodes and decodes with.
package com.taptap.sdk.kit.internal.json

import kotlinx.serialization.json.Json

object TapJson {
    val json = Json { ignoreUnknownKeys = true }
}
