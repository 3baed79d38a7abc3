package se.tormevik.washington.settings

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.net.HttpURLConnection
import java.net.URL
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.MainActivity

/** Test helper: works the main activity's screens as a user does (settings tab, rows, fields, buttons). */
object Screens {
    fun top(main: MainActivity): Fragment = AppStart.top(main)

    fun settings(main: MainActivity) {
        main.findViewById<BottomNavigationView>(R.id.navigationView)!!.selectedItemId = R.id.settingsFragment
        AppStart.settle()
    }

    private fun find(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text && v.visibility == View.VISIBLE) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Clicks the row or button showing [text] on the top screen. */
    fun click(main: MainActivity, text: String) {
        val root = top(main).requireView()
        var v: View? = find(root, text) ?: error("no '$text' in ${AppStart.texts(root)}")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        AppStart.click(v!!)
    }

    fun click(main: MainActivity, textRes: Int) = click(main, main.getString(textRes))

    fun <T : View> view(main: MainActivity, id: Int): T = top(main).requireView().findViewById(id)!!

    fun press(main: MainActivity, id: Int) = AppStart.click(view<View>(main, id))

    fun type(main: MainActivity, id: Int, text: String) = view<EditText>(main, id).setText(text)

    fun texts(main: MainActivity): List<String> = AppStart.texts(top(main).requireView())

    /** Codes the stand-in server "sent" by SMS or e-mail, by key. */
    fun codes(): Map<String, String> {
        val json = com.google.gson.JsonParser.parseString(URL("http://127.0.0.1:8089/test/codes").readText()).asJsonObject
        return json.getAsJsonObject("codes").entrySet().associate { it.key to it.value.asString }
    }

    /** Sends a request to the stand-in backend as another client would; gives the answer's body. */
    fun body(method: String, path: String, body: String): String {
        val c = URL("http://127.0.0.1:8089/$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
    }

    fun call(method: String, path: String, body: String) { body(method, path, body) }

    // ---- Compose screens, through their semantics (as touch or a screen reader reaches them) ----

    private fun roots(v: View): List<RootForTest> = (if (v is RootForTest) listOf(v) else emptyList()) +
        (if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())

    /** Lets Compose draw its next frames (the looper's clock moves on) after the app's work. */
    fun frames() = repeat(10) {
        AppStart.settle(1)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
    }

    @OptIn(ExperimentalComposeUiApi::class)
    fun nodes(main: MainActivity): List<SemanticsNode> {
        frames()
        // Robolectric draws no frames, so the measure Compose left pending (a lazy list's new rows after
        // a state change) is run here, as Compose's own test rule does before it reads the tree.
        return roots(top(main).requireView()).onEach { it.measureAndLayoutForTest() }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
    }

    fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    fun composeTexts(main: MainActivity): List<String> = nodes(main).flatMap { it.texts() }

    /** Taps the clickable node showing [text] on the top screen. */
    fun tap(main: MainActivity, text: String) {
        val node = nodes(main).firstOrNull { text in it.texts() && SemanticsActions.OnClick in it.config }
            ?: error("no '$text' in ${composeTexts(main)}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        frames()
    }

    /** Flips the [index]th switch on the top screen. */
    fun toggle(main: MainActivity, index: Int = 0) {
        nodes(main).filter { SemanticsProperties.ToggleableState in it.config }[index]
            .config[SemanticsActions.OnClick].action!!.invoke()
        frames()
    }
}
