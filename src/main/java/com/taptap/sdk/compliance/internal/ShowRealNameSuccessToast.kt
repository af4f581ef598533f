/*
 * Shows the real-name success string from resources as a bottom toast, using the kit's stored
 * context, with 20f converted by toPx as the second argument.
 */
package com.taptap.sdk.compliance.internal

import com.taptap.sdk.compliance.R
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.extensions.toPx
import com.taptap.sdk.kit.internal.utils.TapToast

internal fun showRealNameSuccessToast() {
    TapToast.showBottomToast(
        TapTapKit.context.getString(R.string.compliance_realname_success),
        20f.toPx()
    )
}
