// Stand-in for the rep endpoint of the SDK API: a platform-app link for a web page, per client.
package standin

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.HttpUrl
import java.net.URLEncoder

class RepApi(server: SdkApiServer) {
    init {
        server.route("GET", "/rep/v1/get-uri") { call ->
            val openUrl = call.param("open_url")?.let { HttpUrl.parse(it) }
                ?: return@route SdkApiServer.error(400, "invalid_request", "open_url must be an absolute http(s) url")
            SdkApiServer.ok(buildJsonObject {
                put("uri", "app://rep?url=" + URLEncoder.encode(openUrl.toString(), "UTF-8"))
                put("url", openUrl.toString())
                put("ch_src_prefix", "rep_${call.clientId}")
            })
        }
    }
}
