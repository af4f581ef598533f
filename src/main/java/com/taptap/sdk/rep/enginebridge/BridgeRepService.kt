/*
 * Engine bridge service that takes a URL to open and a bridge callback.
 */
package com.taptap.sdk.rep.enginebridge

import com.taptap.sdk.kit.internal.enginebridge.EngineBridgeCallback

interface BridgeRepService {
    fun open(openUrl: String, callback: EngineBridgeCallback)
}
