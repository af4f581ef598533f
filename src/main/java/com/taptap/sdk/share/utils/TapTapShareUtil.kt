// SKELETON
package com.taptap.sdk.share.utils

import android.content.Context

object TapTapShareUtil {
    fun checkTapTapInstall(context: Context): Boolean = TODO()
    fun checkTapTapSupportShare(context: Context): Boolean = TODO()
}
