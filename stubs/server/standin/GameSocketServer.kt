// Stand-in for the game's WebSocket server, on 127.0.0.1: echoes every binary frame, and closes its
// connections with a code and reason when told to.
package standin

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.ByteString
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList

class GameSocketServer(port: Int = Integer.getInteger("game.server.port", 0)) {
    private val server = MockWebServer()
    private val sockets = CopyOnWriteArrayList<WebSocket>()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        sockets.add(webSocket)
                    }

                    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                        webSocket.send(bytes)
                    }

                    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                        sockets.remove(webSocket)
                        webSocket.close(code, reason)
                    }
                })
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
    }

    val url: String get() = "ws://127.0.0.1:${server.port}/"

    fun closeAll(code: Int, reason: String) {
        sockets.forEach { it.close(code, reason) }
        sockets.clear()
    }

    fun shutdown() = server.shutdown()
}
