// Stand-in for the TapTap SDK kit: a plain Toast, posted to the main thread.
package com.taptap.sdk.kit.internal.utils

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import com.taptap.sdk.kit.internal.TapTapKit

object TapToast {
    fun showBottomToast(text: String, yOffset: Int) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(TapTapKit.context, text, Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, yOffset)
            }.show()
        }
    }
}
