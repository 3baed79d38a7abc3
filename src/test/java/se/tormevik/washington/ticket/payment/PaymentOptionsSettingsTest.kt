package se.tormevik.washington.ticket.payment

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.MainActivity
import se.tormevik.washington.PayExEditCardFragment
import se.tormevik.washington.PayExFragment
import se.tormevik.washington.configuration.PayExPaymentType
import se.tormevik.washington.configuration.PaymentTypes
import se.tormevik.washington.view.model.TicketPaymentViewModel

/** Payment settings: a card is saved through the card page, renamed and removed; one the card page leaves unpaid is not saved. */
@RunWith(RobolectricTestRunner::class)
class PaymentOptionsSettingsTest {

    /** The dialog the navigation host shows over its current screen. */
    private fun dialog(main: MainActivity): DialogFragment {
        val host = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        return host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
    }

    private fun find(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text && v.visibility == View.VISIBLE) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun click(root: View, text: String) {
        var v: View? = find(root, text) ?: error("no '$text' in ${AppStart.texts(root)}")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        AppStart.click(v!!)
    }

    /** Settings > Payment > add card: the card page opens with a verification order that stays unpaid. */
    private fun openCardPage(app: AppStart, main: MainActivity): PayExFragment {
        Checkout.registerNumber(main)
        // The card check reads the order id from the process-wide PayEx type (PaymentTypes, made by the first
        // test's app); the verification stores it on this app's own one. In one process both are the same.
        ViewModelProvider(main)[TicketPaymentViewModel::class.java].selectedPaymentType = PaymentTypes.getPaymentType(PayExPaymentType.PROVIDER_NAME)
        main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.settingsFragment
        AppStart.settle()
        click(main.window.decorView, main.getString(R.string.settings_payment_title))
        assertTrue(AppStart.top(main) is PaymentOptionsSettingsFragment)
        // Every row laid out, the add-card row too when other options come first.
        AppStart.top(main).requireView().findViewById<RecyclerView>(R.id.paymentOptionsList).apply { measure(0, 0); layout(0, 0, 1000, 3000) }
        click(AppStart.top(main).requireView(), PaymentTypes.getPendingItems().first { it.type is PayExPaymentType }.ui.getHeaderText(PaymentOptionMode.EDIT))
        val payEx = AppStart.top(main) as PayExFragment
        val orderId = payEx.viewModel.getOrderId()!!
        assertEquals("Verify", app.backend.payments.orders[orderId]!!.operation)
        assertTrue(Checkout.call("GET", "pay/${orderId.removePrefix("order-")}").get("html").asString.contains("Not paid"))
        return payEx
    }

    /** The page sends the browser to its completion address, which the app's web view client catches. */
    private fun completePage(payEx: PayExFragment) {
        val page = payEx.requireView().findViewById<WebView>(R.id.webViewCards)
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://${PayExFragment.HOST}${PayExFragment.PURCHASE_COMPLETED_PATH}"))
        AppStart.settle()
    }

    private fun nameCard(main: MainActivity, name: String) {
        val naming = dialog(main)
        naming.dialog!!.findViewById<EditText>(R.id.nameInput).setText(name)
        AppStart.click(naming.dialog!!.findViewById<View>(R.id.positiveButton))
    }

    @Test
    fun saveRenameAndRemoveCard() {
        AppStart().use { app ->
            val main = app.main()
            val payEx = openCardPage(app, main)

            // The test pays; the card is then named and saved under the token the server issued.
            Checkout.call("POST", "test/orders/${payEx.viewModel.getOrderId()}/paid")
            completePage(payEx)
            nameCard(main, "Work card")
            assertEquals(1, app.backend.payments.cards.size)
            assertTrue(AppStart.texts(AppStart.top(main).requireView()).contains("Work card"))

            // Rename.
            click(AppStart.top(main).requireView(), main.getString(R.string.edit_button_caption))
            val edit = AppStart.top(main) as PayExEditCardFragment
            edit.requireView().findViewById<EditText>(R.id.cardName).setText("Travel card")
            AppStart.click(edit.requireView().findViewById<View>(R.id.saveButton))
            assertTrue(AppStart.texts(AppStart.top(main).requireView()).contains("Travel card"))

            // Remove, after confirming; the server drops the token.
            click(AppStart.top(main).requireView(), main.getString(R.string.edit_button_caption))
            AppStart.click(AppStart.top(main).requireView().findViewById<View>(R.id.removeButton))
            AppStart.click(dialog(main).dialog!!.findViewById<View>(R.id.positiveButton))
            assertTrue(app.backend.payments.cards.isEmpty())
            assertFalse(AppStart.texts(AppStart.top(main).requireView()).contains("Travel card"))
        }
    }

    @Test
    fun unpaidVerificationSavesNoCard() {
        AppStart().use { app ->
            val main = app.main()
            completePage(openCardPage(app, main))
            nameCard(main, "Work card")
            assertTrue(app.backend.payments.cards.isEmpty())
            assertFalse(AppStart.texts(main.window.decorView).contains("Work card"))
        }
    }
}
