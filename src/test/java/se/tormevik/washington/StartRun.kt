package se.tormevik.washington

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.server.BackendServer
import standin.server.Data
import standin.server.EmergencyServer

/**
 * The program's start here (not a test: no assertions, and surefire runs it only when named):
 * starts the stand-in servers on this machine, launches StartActivity the way Android would,
 * optionally with an intent URI (`-Duri=washington://Journey`), follows the activities it starts,
 * prints the texts of the screen it reaches and writes a PNG of it to target/screen.png.
 *
 *     mvn -B test -Dtest=StartRun [-Duri=...]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {
    @Test
    fun run() {
        val data = Data.load(null)
        val backend = BackendServer(data, null, null).start(8089)
        val emergency = EmergencyServer(data).start(8090)
        try {
            val context = RuntimeEnvironment.getApplication()
            val intent = Intent(Intent.ACTION_MAIN).setClass(context, StartActivity::class.java)
            System.getProperty("uri")?.takeIf { it.isNotEmpty() }?.let {
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(it)
            }
            var activity: Activity = Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()
            settle()
            while (true) {
                val next = shadowOf(activity).nextStartedActivity ?: break
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(type, next).setup().get()
                settle()
            }
            println("Screen: " + activity.javaClass.simpleName)
            val root = activity.window.decorView
            printTexts(root)
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture: target/screen.png")
        } finally {
            emergency.stop()
            backend.stop()
        }
    }

    private fun settle() {
        repeat(20) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
