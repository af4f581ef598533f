// The start: plays Android's part for AppActivity under Robolectric, with the stand-in servers on
// 127.0.0.1, and feeds AndroidNativeJava the script file's calls (-Dscript=FILE), one
// `method arg...` line each, by reflection as the game's script does. ${game} in a line is the
// stand-in game server's ws:// address. Every string the script side receives is printed by
// Cocos2dxJavascriptJavaBridge. Run: mvn -B -q test -Dtest=ScriptHost -Dscript=examples/game.script
package standin

import android.content.pm.Signature
import android.os.Looper
import org.cocos2dx.javascript.AndroidNativeJava
import org.cocos2dx.javascript.AppActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScriptHost {
    @Test
    fun run() {
        val api = SdkApiServer()
        val game = GameSocketServer()
        System.setProperty("tapsdk.base_url", api.baseUrl)
        val app = RuntimeEnvironment.getApplication()
        // An installed package always has a signing certificate; this one is the package name's bytes.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(Signature(app.packageName.toByteArray()))
        Robolectric.buildActivity(AppActivity::class.java).setup()
        val started = shadowOf(app).nextStartedService
        Robolectric.buildService(AndroidNativeJava::class.java, started).create().startCommand(0, 1)
        val script = System.getProperty("script") ?: error("name the script file with -Dscript=FILE")
        File(script).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { line ->
            val words = line.replace("\${game}", game.url).split(Regex("\\s+"))
            val method = AndroidNativeJava::class.java.declaredMethods.first { it.name == words[0] && it.parameterCount == words.size - 1 }
            method.isAccessible = true
            val args = method.parameterTypes.zip(words.drop(1)).map { (type, word) ->
                when (type) {
                    Int::class.javaPrimitiveType -> word.toInt()
                    Boolean::class.javaPrimitiveType -> word.toBoolean()
                    else -> word
                }
            }
            val result = method.invoke(null, *args.toTypedArray())
            println("$line -> $result")
            // Lets the main looper, the network and the GL thread answer before the next line.
            repeat(50) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        game.shutdown()
        api.shutdown()
    }
}
