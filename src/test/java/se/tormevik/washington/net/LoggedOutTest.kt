package se.tormevik.washington.net

import androidx.navigation.findNavController
import app.account.model.LoginResult
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.account.LogoutManager
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.settings.SettingsFragmentDirections

/** A LoggedOut answer from the backend logs the user out. */
@RunWith(RobolectricTestRunner::class)
class LoggedOutTest {

    @Test
    fun loggedOutAnswerLogsTheUserOut() = AppStart().use { app ->
        val main = app.main()
        // A login kept from before, whose token the backend no longer knows.
        AppContainer.appDataStorageProvider.setPaymentInfo(Gson().fromJson(
            """{"accountInformation": {"myAccountToken": "token-the-backend-dropped", "username": "resenar@example.se"}}""",
            LoginResult::class.java))
        assertTrue(LogoutManager.isLoggedIn())

        // The account screen checks the token with the backend, which answers LoggedOut.
        main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.settingsFragment
        AppStart.settle()
        main.findNavController(R.id.fragmentContainer)
            .navigate(SettingsFragmentDirections.newMyAccountSplashArgs().setParent(R.id.settingsFragment))
        repeat(30) { if (LogoutManager.isLoggedIn()) AppStart.settle(5) }

        assertFalse(LogoutManager.isLoggedIn())
    }
}
