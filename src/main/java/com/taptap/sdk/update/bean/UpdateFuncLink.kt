package com.taptap.sdk.update.bean

import kotlinx.serialization.Serializable

/**
 * A function button's link in the update answer; nothing reads its fields, so unknown keys are
 * dropped when it is decoded.
 */
@Serializable
class UpdateFuncLink
