/*
 * Result listener: success carries nothing, and failure carries a code and a message.
 */
package com.taptap.sdk.rep.internal

interface TapRepResultCallback {
    fun onRepSuccess()

    fun onRepFail(errorCode: Int, errorMessage: String)
}
