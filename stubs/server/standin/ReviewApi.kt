// The review endpoint of the SDK API stand-in: issues each calling client one random cross-app code.
package standin

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.UUID

class ReviewApi(server: SdkApiServer) {
    /** Client id to the code issued to it. */
    val codes = mutableMapOf<String, String>()

    init {
        server.route("GET", "/review/v1/cross-app-code") { call ->
            val code = synchronized(codes) { codes.getOrPut(call.clientId) { UUID.randomUUID().toString().replace("-", "") } }
            SdkApiServer.ok(buildJsonObject { put("code", code) })
        }
    }
}
