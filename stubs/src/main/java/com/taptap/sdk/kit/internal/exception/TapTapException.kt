// Stand-in for the TapTap SDK kit: the error every SDK callback fails with.
package com.taptap.sdk.kit.internal.exception

open class TapTapException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
