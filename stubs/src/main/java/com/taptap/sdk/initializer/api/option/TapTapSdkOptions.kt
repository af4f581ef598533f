// Stand-in for the TapTap SDK initializer: the options every init task is given.
package com.taptap.sdk.initializer.api.option

open class TapTapSdkOptions(val clientId: String, val clientToken: String, val region: Int)
