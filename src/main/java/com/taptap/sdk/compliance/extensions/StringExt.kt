package com.taptap.sdk.compliance.extensions

private const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

/** [length] letters and digits picked at random. */
fun getRandomString(length: Int): String = (1..length).map { CHARS.random() }.joinToString("")
