/*
 * Base for payment screens that name and save a card, using two view models scoped to the
 * activity. Once the activity is created it observes the card-naming events. A save event passes
 * the pending name to saveCardName, which runs the subclass's prepareSave and attaches the
 * extension. A clear event runs onSaveClicked to close the progress dialog and finish, and errors
 * go to showError.
 */
package se.tormevik.washington.ticket.payment

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.fragment.app.activityViewModels
import se.tormevik.washington.configuration.PaymentScreen
import se.tormevik.washington.dialog.CardNamingViewModel
import se.tormevik.washington.dialog.ProgressDialogFragment
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel

abstract class PaymentBaseFragment : WashingtonBaseFragment()
{
    private val cardViewModel: PaymentOptionViewModel by activityViewModels()

    abstract val paymentConfiguration: PaymentScreen?

    private val progressViewModel: CardNamingViewModel by activityViewModels()

    abstract fun showError(error: ErrorViewModel?)

    /**
     * Overrides must call super, which closes the dialog tagged cardNamingSave, drops the attached
     * extension and signals completion.
     */
    @CallSuper
    open fun onSaveClicked()
    {
        ProgressDialogFragment.dismiss(requireActivity(), "cardNamingSave")
        cardViewModel.clearExtension()
        paymentConfiguration?.onComplete()
    }

    abstract fun prepareSave()

    fun navigateToAccountPayment(account: OrganizationPaymentAccountViewModel, purchaseType: PurchaseType)
    {
        val actions = AppContainer.createPaymentAccountDirections(account, purchaseType)
        navigateSafely(actions)
    }

    fun saveCardName(pendingName: String?)
    {
        // A null name skips prepareSave and attaches nothing.
        if (pendingName == null)
        {
            return
        }

        prepareSave()

        paymentConfiguration?.let {
            cardViewModel.attachExtension(it, pendingName)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)

        // Bound to the view lifecycle, so these observers stop when the view is destroyed.
        progressViewModel.clearEvent.observe(viewLifecycleOwner, { onSaveClicked() })
        progressViewModel.errorData.observe(viewLifecycleOwner, { error -> showError(error) })
        progressViewModel.saveEvent.observe(viewLifecycleOwner, { saveCardName(cardViewModel.pendingName) })
    }
}
