package se.tormevik.washington

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.data.dataprovider.paymentcards.PaymentCardProvider
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.onboarding.OnboardingKeys
import standin.server.BackendServer
import standin.server.Data
import standin.server.EmergencyServer

/**
 * Test helper: the stand-in servers on this machine (the ports the app's configuration names) and the
 * program's start through StartActivity, following the activities it starts.
 */
class AppStart : AutoCloseable {
    /** The fixed ports are this machine's: test runs side by side (other JVMs too) take turns. */
    private val portLock = java.io.RandomAccessFile("/tmp/washington-appstart.lock", "rw").channel.lock()
    val data: Data = Data.load(null)
    val backend: BackendServer
    val emergency: EmergencyServer

    init {
        readyComposeDispatcher()
        readyCardProvider()
        readyRegistrationQueue()
        try {
            backend = BackendServer(data, null, null).start(8089)
            emergency = EmergencyServer(data).start(8090)
        } catch (e: Exception) {
            portLock.channel().close()
            throw e
        }
    }

    /** Marks the onboarding and the app news as seen, as a returning user has them. */
    fun onboarded(): AppStart {
        AppContainer.dataProvider.putFlag(OnboardingKeys.ONBOARDING_SHOWN_KEY, true)
        AppContainer.appNewsOnboarding.getPageItems().forEach { item ->
            item.getKeyValue()?.let { AppContainer.dataProvider.putFlag(it, true) }
        }
        return this
    }

    /** Launches StartActivity (optionally with a deep link) and follows the started activities. */
    fun launch(uri: String? = null): Activity {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).setClass(context, StartActivity::class.java)
        if (uri != null) {
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(uri)
        }
        validatedNetwork(context)
        var activity: Activity = Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()
        settle()
        while (true) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
            settle()
        }
        return activity
    }

    /**
     * Starts a returning user's app and gives its main screen. The dashboard asks for the location on
     * the first start without a login; the user closes that question.
     */
    fun main(uri: String? = null): MainActivity {
        val main = onboarded().launch(uri) as MainActivity
        val navController = main.findNavController(R.id.fragmentContainer)
        if (navController.currentDestination?.id == R.id.confirmDialogFragment) {
            navController.popBackStack()
            settle(2)
        }
        return main
    }

    override fun close() {
        emergency.stop()
        backend.stop()
        portLock.channel().close()
    }

    companion object {
        /**
         * Compose's main-thread dispatcher is made once a process. When a test ended while its step was queued on the
         * main looper, Robolectric cleared that step and the dispatcher waited ever after (no Compose screen of a later
         * test recomposed); it is handed its step again, as the looper would have run it.
         */
        private fun readyComposeDispatcher() {
            val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
            val waiting = field("scheduledTrampolineDispatch").getBoolean(dispatcher) ||
                field("scheduledFrameDispatch").getBoolean(dispatcher)
            if (!waiting) return
            val step = field("dispatchCallback").get(dispatcher)
            Handler(Looper.getMainLooper()).post(step as Runnable)
            dispatcher.choreographer.postFrameCallback(step as Choreographer.FrameCallback)
        }

        /**
         * The card provider is made once a process, by the first test's app, and is ready when its load has run on
         * the main looper; when that test ended before, the provider waited in every later test. One still waiting
         * after 5 s is made anew, as the app's start makes it.
         */
        private fun readyCardProvider() {
            fun field(name: String) = PaymentCardProvider::class.java.getDeclaredField(name).apply { isAccessible = true }
            val ready = field("initialized").get(null) as AtomicBoolean
            repeat(50) {
                if (ready.get()) return
                settle(1)
            }
            (field("listeners").get(null) as MutableList<*>).clear()
            field("instance").set(null, null)
            PaymentCardProvider.runWhenReady { }
        }

        /**
         * The queue of requests that wait for the app's registration is made once a process. When a test ended while
         * its app registered, the queue kept waiting for that registration and held every request of the later tests;
         * the app's start has it empty.
         */
        private fun readyRegistrationQueue() {
            AppContainer.apiRequestListener.queue.clear()
            AppContainer.apiRequestListener.registrationPending.set(false)
        }

        /**
         * The device's network is up and validated, as WorkManager needs it before it runs the app's
         * network work (its tracker lives as long as the test JVM, so every start says so).
         */
        fun validatedNetwork(context: Context) {
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            // WorkManager keeps the context of the test that first used it.
            val workContext = (WorkManager.getInstance(context) as WorkManagerImpl).applicationContext
            for (cm in setOf(context, workContext).map { it.getSystemService(ConnectivityManager::class.java) }) {
                val network = cm.activeNetwork ?: continue
                shadowOf(cm).setNetworkCapabilities(network, caps)
                shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(network, caps) }
            }
        }

        /** Lets the main looper and the app's background work (stand-in calls) run for a while. */
        fun settle(times: Int = 20) {
            repeat(times) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        fun MainActivity.nav(): NavController = findNavController(R.id.fragmentContainer)

        private fun MainActivity.host() = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment

        /** The navigation host's last fragment (a dialog over the screen too). */
        fun MainActivity.current(): Fragment = host().childFragmentManager.fragments.last()

        /** The navigation host's current screen. */
        fun top(main: MainActivity): Fragment = main.host().childFragmentManager.let { it.primaryNavigationFragment ?: it.fragments.last() }

        /** The last dialog shown, the navigation host's or the activity's. */
        fun dialog(main: MainActivity): DialogFragment =
            (main.host().childFragmentManager.fragments + main.supportFragmentManager.fragments).filterIsInstance<DialogFragment>().last()

        /** The shown text view under [v] that shows exactly [text]. */
        fun find(v: View, text: String): View? {
            if (v is TextView && v.text.toString() == text && v.isShown) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
            return null
        }

        /** Clicks the nearest clickable view that holds [text]. */
        fun click(root: View, text: String) {
            var v: View? = find(root, text) ?: error("no '$text' in ${texts(root)}")
            while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
            click(v!!)
        }

        /** Taps [v] as a finger does: a view that is not enabled or not shown fails the test. */
        fun click(v: View) {
            check(v.isShown) { "tapped a view that is not shown: $v" }
            check(v.isEnabled) { "tapped a view that is not enabled: $v" }
            v.performClick()
            settle()
        }

        /** The visible texts under a view, in layout order. */
        fun texts(view: View): List<String> {
            if (view.visibility != View.VISIBLE) return emptyList()
            val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
            return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
        }
    }
}
