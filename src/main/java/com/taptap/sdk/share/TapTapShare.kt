/*
 * Sends images and text to the TapTap app through a multi-item send intent aimed at its package.
 * share first requires SDK initialization, logs a start event, then checks that the app is
 * installed and can share. If not, it opens a fallback URL in a viewer and returns the failure
 * code.
 */
package com.taptap.sdk.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.taptap.sdk.initializer.api.check.TapSdkChecker
import com.taptap.sdk.kit.internal.extensions.generateSessionId
import com.taptap.sdk.share.internal.ShareTracker
import com.taptap.sdk.share.utils.TapShareServiceManager
import com.taptap.sdk.share.utils.TapTapShareUtil

class TapTapShare(private val builder: TapTapShareBuilder?) {

    /**
     * Returns 0 after launching the share, -1 when the app is absent, and -2 when the SDK is not
     * initialized or the installed app cannot share.
     */
    fun share(activity: Activity): Int {
        if (!TapSdkChecker.checkInitialize()){
            return -2
        }
        ShareTracker.trackStart("share", generateSessionId(), hashMapOf())
        val code = verifyEnv(activity)
        if (code != 0) {
            // Uses the builder's failUrl if set, otherwise the service manager URL; a failed
            // launch is only printed, so the code is still returned.
            try {
                val uri = if (builder?.failUrl != null) {
                    Uri.parse(builder.failUrl)
                } else {
                    Uri.parse(TapShareServiceManager.getUrl())
                }
                val intent = Intent(Intent.ACTION_VIEW, uri)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return code
        }
        val intent = Intent()
        intent.action = Intent.ACTION_SEND_MULTIPLE
        intent.setPackage("com.taptap")
        // With a null builder the intent carries no text or streams.
        builder?.let {
            intent.putExtra(Intent.EXTRA_TEXT, it.getTapParamsString())
            // Read access is granted before startActivity so the receiving package can open each
            // content URI.
            checkUri(activity, it.getImageUris())
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, it.getImageUris())
        }
        // 只接受图片
        intent.type = "image/*"
        activity.startActivity(intent)
        return 0
    }

    private fun checkUri(activity: Activity, imageUris: ArrayList<Uri>?) {
        if (imageUris != null) {
            for (imageUri in imageUris) {
                activity.grantUriPermission("com.taptap",
                        imageUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
    }

    private fun verifyEnv(activity: Activity): Int {
        if (!TapTapShareUtil.checkTapTapInstall(activity)) {
            return -1
        }
        if (!TapTapShareUtil.checkTapTapSupportShare(activity)) {
            return -2
        }
        return 0
    }
}
