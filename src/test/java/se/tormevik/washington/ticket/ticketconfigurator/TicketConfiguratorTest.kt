package se.tormevik.washington.ticket.ticketconfigurator

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.navigation.findNavController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.MainActivity

/** The configurator reached from the wallet's buy row. */
@RunWith(RobolectricTestRunner::class)
class TicketConfiguratorTest {

    private fun top(main: MainActivity): Fragment {
        val host = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment ?: host.childFragmentManager.fragments.last()
    }

    /** Opens the configurator the way the wallet does. */
    private fun openConfigurator(main: MainActivity): TicketConfiguratorFragment {
        main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.nimWalletHomeFragment
        AppStart.settle()
        main.findViewById<View>(R.id.walletAdapterFirstCard).performClick()
        AppStart.settle()
        return top(main) as TicketConfiguratorFragment
    }

    /** The first product of the list, one traveller of the first type; returns the screen's view. */
    private fun chooseProductAndTraveller(main: MainActivity): View {
        val root = openConfigurator(main).requireView()
        val list = root.findViewById<RecyclerView>(R.id.ticketTypeList)
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        list.getChildAt(0)?.performClick()
        AppStart.settle()
        root.findViewById<View>(R.id.rowPlusButton)?.performClick()
        AppStart.settle()
        return root
    }

    @Test
    fun buyingWithoutARegisteredNumberOpensNumberRegistration() = AppStart().use { app ->
        val main = app.main()
        chooseProductAndTraveller(main).findViewById<View>(R.id.buyButton).performClick()
        AppStart.settle()
        assertEquals(R.id.numberRegistrationFragment, main.findNavController(R.id.fragmentContainer).currentDestination?.id)
    }
}
