package se.tormevik.washington.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import java.net.URL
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
import se.tormevik.washington.MainActivity
import se.tormevik.washington.numberregistration.RegistrationStatus
import se.tormevik.washington.data.dataprovider.OrganizationPaymentDataProvider
import se.tormevik.washington.numberregistration.RegistrationViewModel
import se.tormevik.washington.ticket.payment.PurchaseStatus
import se.tormevik.washington.ticket.payment.TicketPurchaseViewModel

/** Paying through an organisation account: the account's form is filled and sent with the purchase. */
@RunWith(RobolectricTestRunner::class)
class OrganizationPaymentAccountFormTest {

    private fun top(main: MainActivity): Fragment {
        val host = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment ?: host.childFragmentManager.fragments.last()
    }

    private fun find(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text && v.isShown) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** A number the data's organisation account lists, registered with the SMS code the stand-in sent. */
    private fun registerNumber(main: MainActivity) {
        val registration = ViewModelProvider(main)[RegistrationViewModel::class.java]
        registration.startRegistration("0709876543")
        AppStart.settle()
        val codes = JsonParser.parseString(URL("http://127.0.0.1:8089/test/codes").readText()).asJsonObject
        registration.validationCode = codes.getAsJsonObject("codes").get(registration.getRegistrationId().toString()).asString
        registration.validateCode()
        AppStart.settle()
        assertTrue(RegistrationStatus.isPhoneNumberRegistered())
    }

    private fun layOut(list: RecyclerView) {
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
    }

    @Test
    fun purchaseChargedToTheAccountCarriesItsForm() = AppStart().use { app ->
        val main = app.main()
        // The payment methods are made once per test JVM, and the organisation one listens for number registrations
        // on the storage of the app it was made in: here it listens on this test's app, as in a fresh process.
        AppContainer.getAppDataStorageProvider().addListener(PaymentTypes.findByName("OrganizationPayment") as NumberRegistrationCallback)
        registerNumber(main)
        // The configurator, as the wallet's buy row opens it: first product, one traveller.
        main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.nimWalletHomeFragment
        AppStart.settle()
        main.findViewById<View>(R.id.walletAdapterFirstCard).performClick()
        AppStart.settle()
        val configurator = top(main).requireView()
        layOut(configurator.findViewById(R.id.ticketTypeList))
        configurator.findViewById<RecyclerView>(R.id.ticketTypeList).getChildAt(0).performClick()
        AppStart.settle()
        configurator.findViewById<View>(R.id.rowPlusButton).performClick()
        AppStart.settle()
        configurator.findViewById<View>(R.id.buyButton).performClick()
        AppStart.settle()

        // The payment options list the account the server has for this number.
        val account = app.data.array("organizationPaymentAccounts")[0].asJsonObject
        val host = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        val sheet = (host.childFragmentManager.fragments + main.supportFragmentManager.fragments).filterIsInstance<DialogFragment>().last()
        val root = sheet.dialog!!.window!!.decorView
        var option: View? = find(root, account.get("companyName").asString) ?: error("no account in ${AppStart.texts(root)}")
        while (option != null && !option.hasOnClickListeners()) option = option.parent as? View
        option!!.performClick()
        AppStart.settle()

        // The form the server gives for the account; its mandatory field empty keeps the form open.
        val form = (top(main) as OrganizationPaymentAccountFormFragment).requireView()
        val fields = form.findViewById<RecyclerView>(R.id.recyclerView).also { layOut(it) }
        assertEquals(2, fields.childCount)
        form.findViewById<View>(R.id.buyButton).performClick()
        AppStart.settle()
        assertTrue(top(main) is OrganizationPaymentAccountFormFragment)
        assertTrue(app.backend.payments.organisationCharges.isEmpty())

        fields.getChildAt(0).findViewById<EditText>(R.id.editText).setText(" 4711 ")
        form.findViewById<View>(R.id.buyButton).performClick()
        AppStart.settle()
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
