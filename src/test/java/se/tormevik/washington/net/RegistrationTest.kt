package se.tormevik.washington.net

import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import se.tormevik.utilities.net.NetworkError
import se.tormevik.utilities.net.RequestStatus
import standin.server.BackendServer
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

    private val token: String get() = FirebaseMessaging.getInstance().token.result

    @Test
    fun appRegistersAtStartAndItsIdTakesThePlaceOfTheStar() = AppStart().use { app ->
        app.main()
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

    @Test
    fun anAnswerNamingAnotherApiIsRefused() = AppStart().use { app ->
        // This backend's answers name another API base than the one the app calls.
        app.backend.stop()
        val other = BackendServer(app.data, "http://127.0.0.2:8089/", null).start(8089)
        try {
            app.main()
            waitFor { other.challenges.isNotEmpty() }
            AppStart.settle()
            // The challenge was asked for, but its answer was refused: the app never registered.
            assertTrue(other.challenges.isNotEmpty())
            assertTrue(other.registrations.isEmpty())
        } finally {
            // The failed registration leaves its queue and cooldown in the process (as in the app until it
            // restarts): cleared the way a failed registration's report clears them.
            AppContainer.apiRequestListener.failPending(NetworkError(RequestStatus.ERROR))
            AppContainer.apiDispatcher.clearCooldown()
            other.stop()
        }
    }
}
