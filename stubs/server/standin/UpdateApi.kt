// The update endpoint of the SDK API stand-in: answers the latest of its releases, its links
// carrying a {SID} placeholder for the caller's session id.
package standin

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class UpdateRelease(val versionCode: Int, val versionName: String, val releaseTime: Int, val whatsNew: String)

class UpdateApi(server: SdkApiServer) {
    /** The game's releases; the one with the highest version code is offered. The app itself is version 1. */
    val releases = mutableListOf(UpdateRelease(2, "1.1.0", 1700049600, "新增关卡，修复已知问题"))

    init {
        server.route("GET", "/update/v1/force-update") { call ->
            val latest = synchronized(releases) { releases.maxByOrNull { it.versionCode } }
                ?: return@route SdkApiServer.ok(JsonObject(emptyMap()))
            SdkApiServer.ok(buildJsonObject {
                putJsonObject("latest_info") {
                    put("apk_id", latest.versionCode)
                    put("release_time", latest.releaseTime)
                    put("version_code", latest.versionCode)
                    put("version_name", latest.versionName)
                    put("whats_new", latest.whatsNew)
                }
                put("update_uri", "taptap://taptap.com/update?client_id=${call.clientId}&sess_id={SID}")
                put("update_url", "https://www.taptap.com/update?client_id=${call.clientId}&utm_sid={SID}")
                put("developer_name", "Game Studio")
                putJsonObject("download") {
                    put("url", "${server.baseUrl}download/${latest.versionCode}.apk?sess_id={SID}")
                    put("version_name", latest.versionName)
                }
            })
        }
    }
}
