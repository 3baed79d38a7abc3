/*
 * Implements the card-payment screen hooks for a PayEx payment type, reaching the fragment through
 * a weak reference and doing nothing once it is gone. showLoading asks PaymentDataProvider for the
 * payment status of the type's description, and RemoveCardCallback handles the reply. showError
 * starts a purchase, or a confirmation when the remote flag is on. hideLoading must run before
 * onBack or onComplete can act, because it is the only place the activity-scoped
 * TicketPaymentViewModel is stored; it also forwards each non-null purchase status to the
 * activity's PaymentOptionViewModel.
 */
package se.tormevik.washington

import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference
import se.tormevik.utilities.Logger
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.configuration.PayExPaymentType
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.configuration.PaymentScreen
import se.tormevik.washington.data.dataprovider.PaymentDataProvider
import se.tormevik.washington.ticket.payment.PaymentBaseFragment
import se.tormevik.washington.ticket.payment.PaymentOptionViewModel
import se.tormevik.washington.view.model.TicketPaymentViewModel

class PayExCardOptionExtension(private val payExCardPaymentType: PayExPaymentType, fragment: PaymentBaseFragment) : PaymentScreen {
    private var viewModel: TicketPaymentViewModel? = null
    /**
     * Weak, so this helper does not keep a destroyed fragment alive; each method re-reads it and
     * returns silently once it is cleared.
     */
    private var fragmentRef: WeakReference<PaymentBaseFragment> = WeakReference(fragment)

    companion object {
        private const val extensionTag = "PayExPaymentCardOptionExtension"
        private const val removePaymentTokenTag = "REMOVE_PAYMENT_TOKEN_REQUEST"
        private const val getPaymentTokenTag = "GET_PAYMENT_TOKEN_REQUEST"
    }

    override fun showLoading() {
        Logger.verbose(extensionTag, "Removing card for order")
        val api = PaymentDataProvider.getInstance()
        fragmentRef.get()?.let {
            payExCardPaymentType.getDescription()?.let {
                api.getPaymentStatus(it, RemoveCardCallback(), removePaymentTokenTag)
            }
        }
    }

    override fun hideLoading() {
        fragmentRef.get()?.let { f ->
            f.activity?.let { a ->
                if (a is BaseActivity) {
                    viewModel = ViewModelProvider(a).get(TicketPaymentViewModel::class.java)
                    // Observed with the fragment's view lifecycle, so updates stop when its view
                    // is destroyed; both view models come from the activity's provider and outlive
                    // the fragment.
                    viewModel?.purchaseStatus?.observe(f.viewLifecycleOwner) { status ->
                        val model = ViewModelProvider(a).get(PaymentOptionViewModel::class.java)
                        status?.let { model.postStatus(it) }
                    }
                }
            }
        }
    }

    override fun onBack() {
        fragmentRef.get()?.let { f ->
            viewModel?.startPayment(null, f, null)
        }
    }

    override fun getState(): PaymentMethod {
        return payExCardPaymentType
    }

    override fun showError(name: String) {
        val api = PaymentDataProvider.getInstance()
        fragmentRef.get()?.let{ f ->
            payExCardPaymentType.getDescription()?.let {
                // The remote flag picks the call: confirmPurchase with PaymentCardPresenter,
                // otherwise purchase with SaveCardPresenter, which also gets the given name; both
                // use the same request tag.
                if(RemoteFeatureFlags.isUseCipToPayExEnabled()) {
                    // Both branches cast the host activity, so the fragment must be attached to a
                    // BaseActivity here.
                    val a = f.activity as BaseActivity
                    api.confirmPurchase(
                        it,
                        PaymentCardPresenter(a),
                        getPaymentTokenTag
                    )
                } else {
                    val a = f.activity as BaseActivity
                    api.purchase(
                        it,
                        SaveCardPresenter(a, name),
                        getPaymentTokenTag
                    )
                }
            }
        }
    }

    override fun onComplete() {
        viewModel?.resetPurchase()
    }
}
