package org.cocos2dx.javascript

import android.os.Looper
import com.taptap.sdk.initializer.api.check.TapSdkChecker
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import standin.SdkApiServer
import java.net.ServerSocket

/** Starts the game as Android would: AppActivity launched, then the service it asked for created. */
class TestApp(tdInit: Boolean = false) {
    /** One port for the whole run: the SDK keeps its first Retrofit service, and so its base url. */
    val server = SdkApiServer(port)
    val activityController: ActivityController<AppActivity>
    val serviceController: ServiceController<AndroidNativeJava>
    val activity: AppActivity get() = activityController.get()

    init {
        System.setProperty("tapsdk.base_url", server.baseUrl)
        TapSdkChecker.options = null
        Cocos2dxJavascriptJavaBridge.evaluated.clear()
        activityController = Robolectric.buildActivity(AppActivity::class.java).setup()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        serviceController = Robolectric.buildService(AndroidNativeJava::class.java, started).create().startCommand(0, 1)
        if (tdInit) AndroidNativeJava.tdInit()
    }

    /** Runs the main looper until the script side has been given [script], or fails after [millis]. */
    fun awaitScript(script: String, millis: Long = 5000) {
        val end = System.currentTimeMillis() + millis
        while (script !in Cocos2dxJavascriptJavaBridge.evaluated) {
            check(System.currentTimeMillis() < end) { "no $script in ${Cocos2dxJavascriptJavaBridge.evaluated}" }
            idle()
            Thread.sleep(10)
        }
    }

    /** Runs the main looper until [done] holds, or fails after [millis]. */
    fun awaitUntil(millis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(10)
        }
    }

    fun scripts(): List<String> = Cocos2dxJavascriptJavaBridge.evaluated

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun stop() {
        activityController.pause().stop().destroy()
        serviceController.destroy()
        server.shutdown()
    }

    companion object {
        private val port = ServerSocket(0).use { it.localPort }
    }
}
