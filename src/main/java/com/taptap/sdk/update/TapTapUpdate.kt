// SKELETON
package com.taptap.sdk.update

object TapTapUpdate {
    @JvmStatic
    fun checkForceUpdate() { TODO() }
}
