// Stand-in for the SDK API's anti-addiction endpoints: verifies resident ID numbers and keeps users, tokens and play time.
package standin

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.mockwebserver.MockResponse
import java.time.LocalDate
import java.time.Period
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class ComplianceApi(server: SdkApiServer) {
    /** The game's minimum age: younger users are not allowed in. */
    var minAge = 0
    val heartbeatInterval = 120
    /** Seconds a minor may play each day. */
    val minorSecondsPerDay = 3600L

    private val births = ConcurrentHashMap<String, LocalDate>() // user id -> verified birth date
    private val tokens = ConcurrentHashMap<String, String>() // access token -> user id
    private val played = ConcurrentHashMap<String, Long>() // "user id@day" -> seconds played
    private val entered = ConcurrentHashMap<String, Long>() // user id -> when the current play began (ms)

    init {
        server.route("POST", "/anti-addiction/v1/identity") { call ->
            val userId = call.param("user_id").orEmpty()
            val idCard = call.param("id_card")
            if (idCard != null) {
                val birth = birthDate(idCard)
                if (birth == null || call.param("name").isNullOrBlank()) {
                    return@route SdkApiServer.error(400, "invalid_request", "身份证号码无效")
                }
                births[userId] = birth
            } else if (!births.containsKey(userId)) {
                return@route SdkApiServer.error(404, "not_verified", "未完成实名认证")
            }
            val token = UUID.randomUUID().toString()
            tokens[token] = userId
            SdkApiServer.ok(buildJsonObject { put("access_token", token) })
        }
        server.route("GET", "/anti-addiction/v1/config") { call ->
            user(call) { userId ->
                val age = age(userId)
                val ageLimit = when {
                    age < 8 -> 0
                    age < 16 -> 8
                    age < 18 -> 16
                    else -> 18
                }
                SdkApiServer.ok(buildJsonObject {
                    putJsonObject("real_name_state") { put("age_limit", ageLimit); put("is_adult", age >= 18) }
                    putJsonObject("anti_addiction") { put("policy_heartbeat_interval", heartbeatInterval) }
                    putJsonObject("age_check_result") { put("allow", age >= minAge) }
                })
            }
        }
        server.route("POST", "/anti-addiction/v1/play/check") { call -> user(call) { playable(it) } }
        server.route("POST", "/anti-addiction/v1/play/enter") { call ->
            user(call) { userId -> playable(userId).also { entered.putIfAbsent(userId, System.currentTimeMillis()) } }
        }
        server.route("POST", "/anti-addiction/v1/play/leave") { call ->
            user(call) { userId ->
                entered.remove(userId)?.let { played.merge(today(userId), (System.currentTimeMillis() - it) / 1000, Long::plus) }
                playable(userId)
            }
        }
    }

    private fun user(call: ApiCall, answer: (String) -> MockResponse): MockResponse =
        tokens[call.param("access_token")]?.let(answer) ?: SdkApiServer.error(401, "invalid_token", "access token 无效")

    private fun age(userId: String) = Period.between(births.getValue(userId), LocalDate.now()).years

    private fun today(userId: String) = "$userId@${LocalDate.now()}"

    /** Adults always may play; a minor while today's play, the current one included, is under the daily allowance. */
    private fun playable(userId: String): MockResponse {
        val current = entered[userId]?.let { (System.currentTimeMillis() - it) / 1000 } ?: 0
        val canPlay = age(userId) >= 18 || (played[today(userId)] ?: 0) + current < minorSecondsPerDay
        return SdkApiServer.ok(buildJsonObject { put("can_play", canPlay) })
    }

    /**
     * The birth date of an 18-digit resident ID number (GB 11643): 17 digits, the 7th to 14th the
     * birth date, then a check character from the digits weighted by 2^(17-i) mod 11; null when the
     * number is not valid or the date is not a past day.
     */
    private fun birthDate(idCard: String): LocalDate? {
        if (!idCard.matches(Regex("\\d{17}[\\dX]"))) return null
        val sum = (0 until 17).sumOf { (idCard[it] - '0') * ((1 shl (17 - it)) % 11) }
        if (idCard[17] != "10X98765432"[sum % 11]) return null
        val birth = runCatching {
            LocalDate.of(idCard.substring(6, 10).toInt(), idCard.substring(10, 12).toInt(), idCard.substring(12, 14).toInt())
        }.getOrNull()
        return birth?.takeIf { !it.isAfter(LocalDate.now()) }
    }
}
