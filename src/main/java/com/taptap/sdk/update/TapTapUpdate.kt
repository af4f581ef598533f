/*
 * Checks for a forced update. It asks the server for the latest version, compares that version
 * code with the installed app's, and when the server's is higher shows the update dialog, whose
 * button opens TapTap or the browser. A failed request shows an error dialog whose retry calls
 * checkForceUpdate again, so retries go on for as long as the user keeps choosing it. Dialogs go
 * on the activity CurrentActivity tracks and are skipped with a log line when there is none.
 */
package com.taptap.sdk.update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.extensions.isTapInstalled
import com.taptap.sdk.rep.internal.extensions.runOnMain
import com.taptap.sdk.update.bean.ForceUpdateResult
import com.taptap.sdk.update.dialog.TapForceUpdateDialog
import com.taptap.sdk.update.dialog.TapForceUpdateErrorDialog
import com.taptap.sdk.update.internal.CurrentActivity
import com.taptap.sdk.update.internal.api.UpdateRepository

/**
 * update sdk 接入
 */
object TapTapUpdate {
    private const val TAG = "TapUpdate"

    /**
     * 检查强制更新: when the server's latest version is above the installed one, the update dialog
     * shows on the current activity; a failed request shows the error dialog, whose retry checks again.
     */
    @JvmStatic
    fun checkForceUpdate() {
        UpdateRepository.getForceUpdateInfo(object : TapTapCallback<ForceUpdateResult> {
            override fun onSuccess(result: ForceUpdateResult) {
                val installed = installedVersionCode()
                // An equal version counts as the latest: with 12 installed, a server value of 12
                // returns here, while 13 goes on to the dialog.
                if (result.forceUpdateInfo.versionCode <= installed) {
                    TapLogger.logi(TAG, "version $installed is the latest")
                    return
                }
                result.updateSessionId()
                // The callback runs on the background coroutine, so the dialog is built on the
                // main thread.
                runOnMain {
                    // The activity is looked up when the dialog is about to show, not when the
                    // request started.
                    val activity = currentActivity() ?: return@runOnMain
                    TapForceUpdateDialog(activity, result) { openUpdateLink(activity, result) }.show()
                }
            }

            override fun onFail(exception: TapTapException) {
                TapLogger.loge(TAG, "checkForceUpdate failed", exception)
                runOnMain {
                    val activity = currentActivity() ?: return@runOnMain
                    // Each retry starts a full new request and, on failure, a new error dialog.
                    TapForceUpdateErrorDialog(activity) { checkForceUpdate() }.show()
                }
            }
        })
    }

    @Suppress("DEPRECATION")
    private fun installedVersionCode(): Int = TapTapKit.context.run {
        // Reads the app's own package from the kit context; versionCode is the deprecated Int
        // field, hence the suppression.
        packageManager.getPackageInfo(packageName, 0).versionCode
    }

    private fun currentActivity(): Activity? {
        val activity = CurrentActivity.get()
        if (activity == null) {
            TapLogger.loge(TAG, "no activity to show the update dialog on")
        }
        return activity
    }

    // In the TapTap app when it is installed, else the update page in the browser.
    private fun openUpdateLink(activity: Activity, result: ForceUpdateResult) {
        // When TapTap is installed, updateUri is sent to TapTap's package; otherwise updateUrl
        // opens in whatever app handles it.
        val intent = if (isTapInstalled()) {
            Intent(Intent.ACTION_VIEW, Uri.parse(result.updateUri)).setPackage("com.taptap")
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(result.updateUrl))
        }
        // A missing handler or a bad URI is logged, not thrown.
        runCatching { activity.startActivity(intent) }.onFailure { TapLogger.loge(TAG, "open update link failed", it) }
    }
}
