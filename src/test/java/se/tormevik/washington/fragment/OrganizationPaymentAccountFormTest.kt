package se.tormevik.washington.fragment

import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.numberregistration.NumberRegistrationCallback
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.configuration.PaymentTypes
import se.tormevik.washington.data.dataprovider.OrganizationPaymentDataProvider
import se.tormevik.washington.ticket.payment.Checkout
import se.tormevik.washington.ticket.payment.PurchaseStatus
import se.tormevik.washington.ticket.payment.TicketPurchaseViewModel

/** Paying through an organisation account: the account's form is filled and sent with the purchase. */
@RunWith(RobolectricTestRunner::class)
class OrganizationPaymentAccountFormTest {

    private fun layOut(list: RecyclerView) {
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
    }

    @Test
    fun purchaseChargedToTheAccountCarriesItsForm() = AppStart().use { app ->
        val main = app.main()
        // The payment methods are made once per test JVM, and the organisation one listens for number registrations
        // on the storage of the app it was made in: here it listens on this test's app, as in a fresh process.
        AppContainer.getAppDataStorageProvider().addListener(PaymentTypes.findByName("OrganizationPayment") as NumberRegistrationCallback)
        Checkout.registerNumber(main, "0709876543") // a number the data's organisation account lists
        // The configurator, as the wallet's buy row opens it: first product, one traveller.
        main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.nimWalletHomeFragment
        AppStart.settle()
        AppStart.click(main.findViewById<View>(R.id.walletAdapterFirstCard))
        val configurator = AppStart.top(main).requireView()
        layOut(configurator.findViewById(R.id.ticketTypeList))
        AppStart.click(configurator.findViewById<RecyclerView>(R.id.ticketTypeList).getChildAt(0))
        AppStart.click(configurator.findViewById<View>(R.id.rowPlusButton))
        AppStart.click(configurator.findViewById<View>(R.id.buyButton))

        // The payment options list the account the server has for this number.
        val account = app.data.array("organizationPaymentAccounts")[0].asJsonObject
        AppStart.click(AppStart.dialog(main).dialog!!.window!!.decorView, account.get("companyName").asString)

        // The form the server gives for the account; its mandatory field empty keeps the form open.
        val form = (AppStart.top(main) as OrganizationPaymentAccountFormFragment).requireView()
        val fields = form.findViewById<RecyclerView>(R.id.recyclerView).also { layOut(it) }
        assertEquals(2, fields.childCount)
        AppStart.click(form.findViewById<View>(R.id.buyButton))
        assertTrue(AppStart.top(main) is OrganizationPaymentAccountFormFragment)
        assertTrue(app.backend.payments.organisationCharges.isEmpty())

        fields.getChildAt(0).findViewById<EditText>(R.id.editText).setText(" 4711 ")
        AppStart.click(form.findViewById<View>(R.id.buyButton))
        val charge = app.backend.payments.organisationCharges.values.single()
        assertEquals(account.get("accountId").asInt, charge.get("id").asInt)
        val sent = charge.getAsJsonObject("custom").getAsJsonArray("elements").map { it.asJsonObject }
        assertEquals("4711", sent.first { it.get("name").asString == "costCenter" }.get("value").asString)
        // The server took the purchase on the account (the invoice is not paid, so no ticket yet).
        assertTrue(ViewModelProvider(main)[TicketPurchaseViewModel::class.java].purchaseStatus.value is PurchaseStatus.PurchaseComplete)
        // The provider outlives the test (one instance per test JVM): the next test starts without the account.
        OrganizationPaymentDataProvider.instance.clearAccounts()
    }
}
