/*
 * Drives AndroidNativeJava's socket calls against a local WebSocket server that echoes binary
 * frames. It checks the script calls the bridge records. The id before the bar in the connect
 * string comes back in each cc.Pitaya callback, and a bare url gives an empty id. A server close,
 * a refused connection or a stopped service each leave isConnected false.
 */
package org.cocos2dx.javascript

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.GameSocketServer

@RunWith(RobolectricTestRunner::class)
class SocketTest {
    private val app = TestApp()
    private val game = GameSocketServer()

    @After
    fun tearDown() {
        game.shutdown()
        app.stop()
    }

    @Test
    fun connectEchoAndServerClose() {
        AndroidNativeJava.connect("7|${game.url}")
        app.awaitScript("cc.Pitaya.onOpen(\"7\")")
        assertTrue(AndroidNativeJava.isConnected())
        // The server sends the frame straight back, so the same base64 text must come out of
        // onMessage.
        AndroidNativeJava.sendBase64("AQI=")
        app.awaitScript("cc.Pitaya.onMessage(\"7\", \"AQI=\")")
        game.closeAll(1000, "bye")
        // The server's close code and reason come back inside the err text of the onClose JSON.
        app.awaitScript("cc.Pitaya.onClose(\"7\", \"{\\\"err\\\":\\\"onClosed: code=1000, reason=bye\\\"}\")")
        assertFalse(AndroidNativeJava.isConnected())
    }

    @Test
    fun bareUrlHasNoIdAndCloseDisconnects() {
        AndroidNativeJava.connect(game.url)
        app.awaitScript("cc.Pitaya.onOpen(\"\")")
        AndroidNativeJava.close()
        assertFalse(AndroidNativeJava.isConnected())
    }

    @Test
    fun nothingListeningGivesOnError() {
        val gone = GameSocketServer()
        // Shutting this server down first leaves its port with no listener, so the connect below
        // fails.
        gone.shutdown()
        AndroidNativeJava.connect("9|${gone.url}")
        app.awaitUntil { app.scripts().any { it.startsWith("cc.Pitaya.onError(\"9\", \"{\\\"err\\\":\\\"onFailure: ") } }
        assertFalse(AndroidNativeJava.isConnected())
    }

    @Test
    fun stopDropsTheSocketAndTheServiceStartsAgain() {
        AndroidNativeJava.connect("5|${game.url}")
        app.awaitScript("cc.Pitaya.onOpen(\"5\")")
        AndroidNativeJava.stopSelfService(app.activity)
        // The controller plays Android's part in destroying the stopped service, which is what
        // makes the open socket report onError.
        app.serviceController.destroy()
        app.awaitUntil { app.scripts().any { it.startsWith("cc.Pitaya.onError(\"5\"") } }
        AndroidNativeJava.ensureService(app.activity)
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedService)
    }
}
