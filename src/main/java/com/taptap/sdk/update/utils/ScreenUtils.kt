/*
 * Extension helpers that read the screen's pixel width and height from the context's display
 * metrics.
 */
package com.taptap.sdk.update.utils

import android.content.Context

fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels

fun Context.getScreenHeight(): Int = resources.displayMetrics.heightPixels
