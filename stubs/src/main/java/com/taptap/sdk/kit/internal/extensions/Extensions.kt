// Stand-in for the TapTap SDK kit's extension functions.
package com.taptap.sdk.kit.internal.extensions

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.Toast
import com.taptap.sdk.kit.internal.TapTapKit
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

private const val TAP_PACKAGE = "com.taptap"

fun String?.showToast() {
    val text = this ?: return
    Handler(Looper.getMainLooper()).post { Toast.makeText(TapTapKit.context, text, Toast.LENGTH_SHORT).show() }
}

fun Float.toPx(): Int = (this * TapTapKit.context.resources.displayMetrics.density + 0.5f).toInt()

fun generateSessionId(): String = UUID.randomUUID().toString()

fun isTapInstalled(): Boolean = getTapVersionCode() >= 0

/** The installed TapTap app's version code, or -1 when it is not installed. */
@Suppress("DEPRECATION")
fun getTapVersionCode(): Int = try {
    TapTapKit.context.packageManager.getPackageInfo(TAP_PACKAGE, 0).versionCode
} catch (e: Exception) {
    -1
}

/** The SDK API's address: the system property tapsdk.base_url, else this machine's stand-in server. */
fun getBaseUrl(): String = System.getProperty("tapsdk.base_url") ?: "http://127.0.0.1:18080/"

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/** Clicks closer than intervalMillis to the last one taken are dropped. */
fun View.setDebounceClickListener(intervalMillis: Long = 500L, block: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= intervalMillis) {
            last = now
            block(it)
        }
    }
}

/** Seconds since the epoch as yyyy-MM-dd. */
fun Int.toDateString(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(this * 1000L))
