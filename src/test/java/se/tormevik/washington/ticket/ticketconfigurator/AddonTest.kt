package se.tormevik.washington.ticket.ticketconfigurator

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.MainActivity
import se.tormevik.washington.ticket.PriceFormatter

/** Add-ons: chosen in the configurator. */
@RunWith(RobolectricTestRunner::class)
class AddonTest {

    private fun top(main: MainActivity): Fragment {
        val host = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment ?: host.childFragmentManager.fragments.last()
    }

    private fun firstRow(root: View, listId: Int): View {
        val list = root.findViewById<RecyclerView>(listId)
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return list.getChildAt(0)
    }

    private fun total(root: View): String =
        root.findViewById<View>(R.id.totalSumContainer).findViewById<TextView>(R.id.sum).text.toString()

    @Test
    fun aBikeAddedInTheConfiguratorAddsTheAddonPriceToTheTicketPrice() = AppStart().use { app ->
        val main = app.main()
        main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.nimWalletHomeFragment
        AppStart.settle()
        main.findViewById<View>(R.id.walletAdapterFirstCard).performClick()
        AppStart.settle()
        val configurator = top(main) as TicketConfiguratorFragment
        firstRow(configurator.requireView(), R.id.ticketTypeList).performClick()
        AppStart.settle()
        configurator.requireView().findViewById<View>(R.id.rowPlusButton).performClick()
        AppStart.settle()

        configurator.requireView().findViewById<View>(R.id.addonContainerCard).performClick()
        AppStart.settle()
        val addons = (top(main) as TicketConfiguratorAddonFragment).requireView()
        firstRow(addons, R.id.validAddonTypes).findViewById<View>(R.id.rowPlusButton).performClick()
        AppStart.settle()
        addons.findViewById<View>(R.id.doneButton).performClick()
        AppStart.settle()

        val offer = app.data.array("offers")[0].asJsonObject
        val ticket = offer.getAsJsonObject("prices").get("adult").asLong +
            offer.getAsJsonObject("zonePrices").entrySet().first().value.asLong
        val bike = app.data.array("addons")[0].asJsonObject.get("price").asLong
        val root = (top(main) as TicketConfiguratorFragment).requireView()
        assertEquals(AppStart.texts(root).toString(),
            PriceFormatter.formatPrice(BigDecimal.valueOf(ticket + bike, 2), root.context), total(root))
    }
}
