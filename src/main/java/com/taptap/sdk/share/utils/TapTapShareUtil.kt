/*
 * Asks the package manager about the TapTap app: whether it is installed, and whether it has an
 * activity that accepts a multiple-image share.
 */
package com.taptap.sdk.share.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

object TapTapShareUtil {
    private const val TAP_PACKAGE = "com.taptap"

    /**
     * A missing package throws NameNotFoundException, which turns into false.
     */
    fun checkTapTapInstall(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(TAP_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Whether the installed TapTap takes a multiple-image share. */
    fun checkTapTapSupportShare(context: Context): Boolean {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").setPackage(TAP_PACKAGE)
        return context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()
    }
}
