// Stand-in for the TapTap SDK's API server, on 127.0.0.1: each module's endpoints (the *Api files
// beside this one) compute their answers from the request and this server's own state.
package standin

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress

/** One call: the calling client (already known to the server), the query and the JSON body. */
class ApiCall(val clientId: String, val url: HttpUrl, val body: JsonObject) {
    fun param(name: String): String? = url.queryParameter(name) ?: (body[name] as? JsonPrimitive)?.content
}

class SdkApiServer(port: Int = Integer.getInteger("tapsdk.server.port", 0)) {
    private val server = MockWebServer()

    /** Client id to client token; a call from any other client is answered invalid_client. */
    val clients = mutableMapOf("YOUR_TAP_CLIENT_ID" to "YOUR_TAP_CLIENT_TOKEN")

    private val routes = mutableMapOf<String, (ApiCall) -> MockResponse>()

    val rep = RepApi(this)
    val review = ReviewApi(this)
    val update = UpdateApi(this)
    val compliance = ComplianceApi(this)

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
    }

    /** The base url the SDK is pointed at through the tapsdk.base_url property. */
    val baseUrl: String get() = server.url("/").toString()

    fun route(method: String, path: String, handler: (ApiCall) -> MockResponse) {
        routes["$method $path"] = handler
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val handler = routes["${request.method} ${url.encodedPath()}"]
            ?: return error(404, "not_found", "no such endpoint")
        val clientId = request.getHeader("X-Tap-Client-Id").orEmpty()
        if (clients[clientId] == null || clients[clientId] != request.getHeader("X-Tap-Client-Token")) {
            return error(401, "invalid_client", "unknown client $clientId")
        }
        val text = request.body.readUtf8()
        val body = if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text) as JsonObject
        return handler(ApiCall(clientId, url, body))
    }

    fun shutdown() = server.shutdown()

    companion object {
        fun ok(body: JsonObject): MockResponse =
            MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())

        fun error(status: Int, error: String, msg: String): MockResponse = MockResponse().setResponseCode(status)
            .setHeader("Content-Type", "application/json")
            .setBody(buildJsonObject { put("code", status); put("error", error); put("msg", msg) }.toString())
    }
}
