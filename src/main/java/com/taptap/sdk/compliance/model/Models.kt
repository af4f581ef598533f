package com.taptap.sdk.compliance.model

import com.taptap.sdk.compliance.bean.UserInfo

object UserModel {
    /** The bound user, null when there is none. */
    var currentUser: UserInfo? = null
        private set

    fun updateCurrentUserInfo(userInfo: UserInfo?) {
        currentUser = userInfo
    }
}

/** The play session that each fetch of the user's config starts. */
object PlayLogModel { var sessionId: String = "" }

/** Seconds between play heartbeats, as the server's config gives them. */
object TimingModel { var timingInterval: Int = 120 }
