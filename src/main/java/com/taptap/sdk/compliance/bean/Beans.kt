/*
 * Data classes for the real-name and anti-addiction flow. The serializable classes decode server
 * answers and give every field a default when the answer leaves it out, while UserInfo and
 * CheckPaymentResult are plain holders built in code.
 */
package com.taptap.sdk.compliance.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A verified identity: the token the server issued, and the age limit its config gives later. */
@Serializable
class IdentityVerifyState(
    @SerialName("age_limit") var ageLimit: Int = -1,
    @SerialName("access_token") val accessToken: String = ""
)

class UserInfo(val userId: String?, val age: Int, val accessToken: String)

/**
 * canPlay reads as false when the answer has no can_play, so a missing verdict counts as not
 * playable.
 */
@Serializable
class CheckPlayResult(@SerialName("can_play") val canPlay: Boolean = false)

class CheckPaymentResult(val status: Boolean, val title: String, val description: String)

@Serializable
class RealNameState(
    @SerialName("age_limit") val ageLimit: Int? = null,
    @SerialName("is_adult") val isAdult: Boolean? = null
)

@Serializable
class AntiAddiction(@SerialName("policy_heartbeat_interval") val policyHeartbeatInterval: Int? = null)

@Serializable
class AgeCheckResult(val allow: Boolean? = null)

/**
 * The config answer: each of its three parts is null when the server leaves it out, so readers
 * must check before use.
 */
@Serializable
class UserAntiConfig(
    @SerialName("real_name_state") val realNameState: RealNameState? = null,
    @SerialName("anti_addiction") val antiAddiction: AntiAddiction? = null,
    @SerialName("age_check_result") val ageCheckResult: AgeCheckResult? = null
)
