// SKELETON
package com.taptap.sdk.compliance.model

import com.taptap.sdk.compliance.bean.UserInfo

object UserModel { fun updateCurrentUserInfo(userInfo: UserInfo) { TODO() } }
object PlayLogModel { var sessionId: String = "" }
object TimingModel { var timingInterval: Int = 120 }
