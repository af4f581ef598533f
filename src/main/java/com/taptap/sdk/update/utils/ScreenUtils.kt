// SKELETON
package com.taptap.sdk.update.utils

import android.content.Context

fun Context.getScreenWidth(): Int = TODO()
fun Context.getScreenHeight(): Int = TODO()
