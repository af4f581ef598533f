// SKELETON
package com.taptap.sdk.compliance.extensions

fun getRandomString(length: Int): String = TODO()
