/*
 * Shows an organization payment account form and returns the traveller's entries to an ongoing
 * ticket or addon purchase. On each view creation it reads the account and purchase type from the
 * arguments and requests the form by account id and traveller token. It shows the form in a
 * RecyclerView whenever the form LiveData delivers a non-null value. On buy, a complete form is
 * turned into a purchase request and passed to an activity-scoped purchase view model as an OK
 * result before the fragment pops itself. An incomplete form instead scrolls to the first
 * incomplete row. The binding is held only between onCreateView and onDestroyView.
 */
package se.tormevik.washington.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import se.tormevik.washington.databinding.OrganizationPaymentAccountFormBinding
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.payment.AddonPaymentViewModel
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.ticket.payment.PurchaseViewModel
import se.tormevik.washington.ticket.payment.TicketPurchaseViewModel
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.NoOpErrorCallbacks
import se.tormevik.washington.view.model.AccountFormViewModel
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel
import se.tormevik.washington.view.model.TravelerFormModel

class OrganizationPaymentAccountFormFragment : WashingtonBaseFragment() {

    /**
     * Scoped to this fragment through viewModels(), so the loaded form and progress state are
     * shared by the observers and the click handler.
     */
    private val viewModel: AccountFormViewModel by viewModels()
    /**
     * Replaced each time a non-null form arrives and null before that, so the focus call in
     * scrollAndHighlight does nothing until the form has loaded.
     */
    private var recyclerAdapter: AccountFormAdapter? = null
    /**
     * Assigned in onCreateView before the buy button gets its listener, so onPurchaseClicked
     * always finds it set.
     */
    private lateinit var purchaseLifecycleViewModel: PurchaseViewModel
    
    /**
     * Nulled in onDestroyView so no views are held after the view is destroyed; the delayed
     * loading callback reads views through this field for that reason.
     */
    private var binding: OrganizationPaymentAccountFormBinding? = null
    
    override fun shouldTrackScreen(): Boolean = false
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val localBinding = OrganizationPaymentAccountFormBinding.inflate(inflater, container, false)

        localBinding.toolbarInclude.toolbar.title = getString(R.string.organization_payment_form_title)

        observeViewModel(localBinding)
            
        // Set up toolbar
        setupToolbar(localBinding)

        // The cast throws if the argument is missing or has another type; the same holds for the
        // purchase type below.
        val account = requireArguments().getSerializable(ARG_ACCOUNT_MODEL) as OrganizationPaymentAccountViewModel

        val purchaseType = requireArguments().getSerializable(ARG_PURCHASE_TYPE) as PurchaseType
        // Both view models come from the activity's provider, so the result goes to the instance
        // that the launching screen also uses.
        purchaseLifecycleViewModel = when (purchaseType) {
            PurchaseType.TICKET -> ViewModelProvider(requireActivity()).get(TicketPurchaseViewModel::class.java)
            PurchaseType.ADDON -> ViewModelProvider(requireActivity()).get(AddonPaymentViewModel::class.java)
        }

        bindAccountDetails(localBinding, account)
        setupPurchaseButton(localBinding, account)

        // This runs on every view creation, so each new view sends a fresh form request for the
        // same account.
        viewModel.clear()
        viewModel.requestAccountForm(account.accountId, account.travellerToken)

        // Confirming on the progress indicator repeats the same form request, which acts as a
        // retry after a failed load.
        localBinding.progressIndicator.setCallback(object : NoOpErrorCallbacks() {
            override fun onConfirm() {
                viewModel.requestAccountForm(account.accountId, account.travellerToken)
            }
        })

        binding = localBinding
        return localBinding.root
    }
    
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
    
    override fun onStart() {
        super.onStart()

        // Guarded so the message is shown only while the fragment is attached to an activity.
        if (activity != null) {
            showFragmentMessage(R.string.screen_organization_payment_account_form)
        }
    }

    private fun setupToolbar(binding: OrganizationPaymentAccountFormBinding) {
        binding.toolbarInclude.toolbar.title = getString(R.string.organization_payment_form_title)
        
        setupToolbarNavigation(binding.toolbarInclude.toolbar, true)
        binding.toolbarInclude.toolbar.setNavigationContentDescription(
            R.string.content_description_cancel
        )
    }

    private fun setupPurchaseButton(binding: OrganizationPaymentAccountFormBinding, account: OrganizationPaymentAccountViewModel) {
        binding.buyButton.apply {
            text = AppContainer.localizedContext.getString(R.string.ticket_configurator_buy_button)
            setOnClickListener {
                onPurchaseClicked(binding, account, it)
            }
        }
    }

    private fun bindAccountDetails(binding: OrganizationPaymentAccountFormBinding, account: OrganizationPaymentAccountViewModel) {
        binding.companyNameText.text = account.companyName
        binding.displayNameText.text = account.displayName
        
        // Set content description with variables for company name and display name
        binding.headerView.contentDescription = AppContainer.localizedContext.getString(
            R.string.content_description_organization_payment_form_header,
            account.companyName,
            account.displayName)
    }

    private fun setupRecyclerView(binding: OrganizationPaymentAccountFormBinding, accountForm: TravelerFormModel) {
        recyclerAdapter = AccountFormAdapter(accountForm, viewLifecycleOwner)
        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = recyclerAdapter
            // The callback writes to the overlay through the fragment's binding field, so it does
            // nothing once the view has been destroyed.
            ViewUtils.observeLoadingWithDelay(this) { isLoading ->
                this@OrganizationPaymentAccountFormFragment.binding?.loadingOverlay?.visibility =
                    if (isLoading) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    private fun onPurchaseClicked(binding: OrganizationPaymentAccountFormBinding, account: OrganizationPaymentAccountViewModel, view: View) {
        val accountForm = viewModel.accountFormLiveData.value
        // A tap before the form has loaded is ignored.
        if (accountForm == null) {
            return
        }

        if (accountForm.markAllAndCheckComplete()) {
            // A busy activity gets a network error dialog, and nothing is handed to the purchase
            // view model.
            if (isActivityBusy()) {
                val errorModel = ErrorViewModel.createNetworkError(binding.buyButton.context)
                navigateSafely(AppContainer.dialogDirections(errorModel.firstMessageDetails, errorModel.firstMessageTitle))
                return
            }
            
            val customData = accountForm.createPurchaseRequest(account)

            val resultBundle = Bundle().apply {
                // The receiving side reads the purchase request under this key.
                putSerializable("keyFormCustomData", customData)
            }
            
            // The result is passed before the back stack is popped, so the launching screen
            // already has it when it becomes visible again.
            purchaseLifecycleViewModel.handlePaymentResult(Activity.RESULT_OK, resultBundle)
            
            popBackStackSafely()
            return
        }

        val firstErrorIdx = accountForm.findFirstIncompleteIndex()
        scrollAndHighlight(binding, firstErrorIdx)
    }

    private fun scrollAndHighlight(binding: OrganizationPaymentAccountFormBinding, idx: Int) {
        binding.recyclerView.smoothScrollToPosition(idx)
        // findViewHolderForLayoutPosition returns null when the row is not laid out yet, for
        // example while the smooth scroll is still moving; focusHolder then gets null.
        recyclerAdapter?.focusHolder(binding.recyclerView.findViewHolderForLayoutPosition(idx))
    }

    private fun observeViewModel(binding: OrganizationPaymentAccountFormBinding) {
        viewModel.loadingProgressLiveData.observe(viewLifecycleOwner) { progress ->
            binding.progressIndicator.render(progress)
        }
        
        viewModel.accountFormLiveData.observe(viewLifecycleOwner) { accountForm ->
            if (accountForm != null) {
                setupRecyclerView(binding, accountForm)
                binding.formContainer.visibility = View.VISIBLE
            } else {
                // A null form hides the container with GONE, so it takes no layout space.
                binding.formContainer.visibility = View.GONE
            }
        }
    }
    
    companion object {
        /**
         * These keys are read in onCreateView, so whoever creates this fragment must supply both.
         */
        private const val ARG_ACCOUNT_MODEL = "accountModel"
        private const val ARG_PURCHASE_TYPE = "purchaseType"
    }
}
