// SKELETON
package com.taptap.sdk.compliance.bean

class IdentityVerifyState(var ageLimit: Int = -1, val accessToken: String = "")
class UserInfo(val userId: String?, val age: Int, val accessToken: String)
class CheckPlayResult
class CheckPaymentResult(val status: Boolean, val title: String, val description: String)
class RealNameState(val ageLimit: Int? = null, val isAdult: Boolean? = null)
class AntiAddiction(val policyHeartbeatInterval: Int? = null)
class AgeCheckResult(val allow: Boolean? = null)
class UserAntiConfig(val realNameState: RealNameState? = null, val antiAddiction: AntiAddiction? = null, val ageCheckResult: AgeCheckResult? = null)
