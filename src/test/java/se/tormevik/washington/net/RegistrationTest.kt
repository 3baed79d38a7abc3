package se.tormevik.washington.net

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.AppStart
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.push.PushMessageService

/** The app's registration with the backend: challenge, register, and the id in `*` paths. */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    private fun waitFor(condition: () -> Boolean) {
        repeat(50) { if (condition()) return; AppStart.settle(5) }
    }

    /** The device's network is up and validated: WorkManager runs the app's network work only then. */
    private fun validatedNetwork() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val network = cm.activeNetwork!!
        shadowOf(cm).setNetworkCapabilities(network, caps)
        shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(network, caps) }
    }

    private val token: String get() = FirebaseMessaging.getInstance().token.result

    @Test
    fun appRegistersAtStartAndItsIdTakesThePlaceOfTheStar() = AppStart().use { app ->
        app.main()
        validatedNetwork()
        waitFor { app.backend.registrations.isNotEmpty() }
        val registration = app.backend.registrations.values.single()
        // The challenge was answered and then used up by the registration.
        assertTrue(app.backend.challenges.isEmpty())
        assertEquals(registration.id, AppContainer.getDataProvider().getItemId())
        assertTrue(registration.device.keys.containsAll(listOf("platform", "modelName", "appVersion", "deviceId")))

        // A new push token goes to v2/Application/*/Push, with the app's id in place of the star.
        PushMessageService().onNewToken(token)
        waitFor { registration.pushHandle != null }
        assertEquals(token, registration.pushHandle)
    }

    @Test
    fun invalidAppIdRegistersAgain() = AppStart().use { app ->
        app.main()
        validatedNetwork()
        waitFor { app.backend.registrations.isNotEmpty() }
        val old = app.backend.registrations.values.single()
        // The backend no longer knows the app: its next call is answered INVALID_APP_ID.
        app.backend.registrations.clear()
        PushMessageService().onNewToken(token)
        waitFor { app.backend.registrations.values.any { it.pushHandle != null } }

        val renewed = app.backend.registrations.values.single()
        assertNotEquals(old.id, renewed.id)
        assertEquals(renewed.id, AppContainer.getDataProvider().getItemId())
        assertEquals(token, renewed.pushHandle)
    }
}
