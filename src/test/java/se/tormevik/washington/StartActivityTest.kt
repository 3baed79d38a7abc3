package se.tormevik.washington

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.tormevik.washington.onboarding.OnboardingActivity
import standin.server.BackendServer
import standin.server.Data
import standin.server.EmergencyServer

/** The program's start: the Application joins the parts, StartActivity routes a first run to onboarding. */
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    private lateinit var backend: BackendServer
    private lateinit var emergency: EmergencyServer

    @Before
    fun startServers() {
        val data = Data.load(null)
        backend = BackendServer(data, null, null).start(8089)
        emergency = EmergencyServer(data).start(8090)
    }

    @After
    fun stopServers() {
        emergency.stop()
        backend.stop()
    }

    @Test
    fun firstRunOpensOnboarding() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(start).nextStartedActivityForResult
        assertEquals(OnboardingActivity::class.java.name, next.intent.component?.className)
    }
}
