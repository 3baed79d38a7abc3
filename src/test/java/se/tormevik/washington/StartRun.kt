package se.tormevik.washington

import android.graphics.Bitmap
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start here (not a test: no assertions, and surefire runs it only when named):
 * starts the stand-in servers on this machine, launches StartActivity the way Android would,
 * optionally with an intent URI (`-Duri=washington://Journey`), follows the activities it starts,
 * prints the texts of the screen it reaches and writes a PNG of it to target/screen.png.
 * A returning user's start (onboarding seen) unless `-Dfirst=true`.
 *
 *     mvn -B test -Dtest=StartRun [-Duri=...] [-Dfirst=true]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {
    @Test
    fun run() {
        AppStart().use { app ->
            if (System.getProperty("first") != "true") app.onboarded()
            val activity = app.launch(System.getProperty("uri")?.takeIf { it.isNotEmpty() })
            println("Screen: " + activity.javaClass.simpleName)
            val root = activity.window.decorView
            AppStart.texts(root).forEach { println("  $it") }
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture: target/screen.png")
        }
    }
}
