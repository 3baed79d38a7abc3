/*
 * Shows the screen where a ticket owner picks who to lend a ticket to: earlier recipients, a
 * manually entered user, or a phone-book contact. Earlier recipients and loan limits come from
 * TicketLoanViewModel through ticketListLiveData into updateLoanInfo. A chosen recipient may first
 * be matched against the phone book and earlier recipients, then have its number normalized over
 * the network through contactLiveData, before navigateToLendPeriod moves on. Every background load
 * or lookup runs in the single contactsJob slot, and each new launch cancels the one before it.
 * The PICKING_FROM_CONTACTS argument and the lenders field together decide when earlier recipients
 * are reloaded.
 */
package se.tormevik.washington.ticket

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.net.RequestStatus
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.activity.base.ResultListener
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.NormalizedNumberResult
import se.tormevik.washington.databinding.LendTicketRecipientBinding
import se.tormevik.washington.databinding.ReceiverListElementBinding
import se.tormevik.washington.dialog.listenForDialogResult
import se.tormevik.washington.dialog.showDialogWithActionRes
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.injection.ServiceFactory
import se.tormevik.washington.ticket.TicketLoanViewModel.LookupResult
import se.tormevik.washington.utils.AccessibilityHelper
import se.tormevik.washington.utils.ContactPhotoHelper
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.utils.ViewUtils.hide
import se.tormevik.washington.utils.ViewUtils.setVisible
import se.tormevik.washington.view.InfoFragment
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.RetryItem
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.LoanInfoViewModel
import se.tormevik.washington.view.model.TicketMetadataViewModel.TicketType
import se.tormevik.washington.view.model.TicketReceiverViewModel
import se.tormevik.washington.view.model.TicketViewModel
import se.tormevik.washington.view.model.hasRemainingLoans
import se.tormevik.washington.view.model.isDailyLimitReached
import java.util.concurrent.TimeUnit

class LendTicketRecipientFragment : WashingtonBaseFragment() {

    private var binding: LendTicketRecipientBinding? = null

    private val navArgs by navArgs<LendTicketRecipientFragmentArgs>()
    /**
     * Looked up asynchronously in onViewCreated, so it stays null until that finishes or when no
     * ticket matches navArgs.ticketId; navigateToLendPeriod does nothing while it is null.
     */
    private var ticketViewModel: TicketViewModel? = null
    private val receiverViewModel by activityViewModels<TicketProgressViewModel>()

    /**
     * Fragment-scoped, so its receiver, lookup and network state live as long as this fragment,
     * while receiverViewModel is shared at activity scope.
     */
    private val lendViewModel by viewModels<TicketLoanViewModel>()

    private var loadingController: NetworkProgressController? = null
    private var hasContactsPermission: Boolean = false
    /**
     * Non-null once any loan info has arrived; the reload paths in onResume, the picker callback
     * and the bottom-sheet listener check it to avoid fetching twice.
     */
    private var lenders: List<TicketReceiverViewModel>? = null
    /**
     * Holds the most recent background load or lookup; it is cancelled before each new launch and
     * in onDestroyView.
     */
    private var contactsJob: Job? = null

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is started.
     */
    private val contactPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let {
                lendViewModel.loadContactFromUri(it)
                AppContainer.analyticsTracker.trackEvent(R.string.category_lend_tickets, R.string.action_loaner_selection, R.string.label_picker)
            }
        } else {
            // onResume skipped the lender load while the picker was open, so when the picker is
            // cancelled without a choice the load is started here instead.
            if (lenders == null) {
                contactsJob?.cancel()
                contactsJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    loadPreviousLenders(this)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LendTicketRecipientBinding.inflate(inflater, container, false)

        // Read once per view creation; onRecipientSelected and openContactPicker check the
        // permission again because it can change while the view exists.
        hasContactsPermission = hasContactsPermission()

        binding!!.nimToolbar.toolbar.title = binding!!.root.context.getString(R.string.lend_ticket_title)
        setupToolbarNavigation(binding!!.nimToolbar.toolbar, true)

        binding!!.lendInfoButton.root.text = binding!!.root.context.getString(R.string.lend_ticket_read_about_lending_rules)
        binding!!.lendInfoButton.root.setOnClickListener { onReadRulesClicked() }

        binding!!.newRecipientButton.name.text = binding!!.root.context.getString(R.string.lend_ticket_add_user_button_label)

        binding!!.newRecipientButton.icon.hide()
        binding!!.newRecipientButton.number.hide()
        binding!!.newRecipientButton.root.setOnClickListener { onAddUserClicked() }
        AccessibilityHelper.setAccessibilityInfoHandler(binding!!.newRecipientButton.root) { _: View, _: AccessibilityNodeInfoCompat? -> }

        binding!!.phoneBookButton.name.text = binding!!.root.context.getString(R.string.lend_ticket_get_user_button_label)

        binding!!.phoneBookButton.icon.hide()
        binding!!.phoneBookButton.number.hide()
        binding!!.phoneBookButton.linkArrow.setImageResource(R.drawable.ic_link_external)
        binding!!.phoneBookButton.root.setOnClickListener { onGetUserClicked() }
        AccessibilityHelper.setAccessibilityInfoHandler(binding!!.phoneBookButton.root) { _: View, _: AccessibilityNodeInfoCompat? -> }

        observeViewModel()

        return binding!!.root
    }

    /**
     * The job is cancelled before the binding is cleared so a running load does not touch a
     * destroyed view; the coroutines themselves only reach the view through null-safe binding
     * access.
     */
    override fun onDestroyView() {
        contactsJob?.cancel()
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // The flag is true only on the resume that follows openContactPicker, so returning from
        // the picker does not start a second load alongside the picker callback.
        if (arguments?.getBoolean("PICKING_FROM_CONTACTS") != true && lenders == null) {
            contactsJob?.cancel()
            contactsJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                loadPreviousLenders(this)
            }
        }
        // Reset on each resume so later resumes load normally again.
        arguments?.putBoolean("PICKING_FROM_CONTACTS", false)
    }

    override fun shouldTrackScreen(): Boolean {
        return false
    }


    /**
     * The ticket list is read on Dispatchers.Default and the field is written on Main, so later
     * code on the main thread sees either null or the matched ticket.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            val tickets = TicketManager.getInstance().getTicketViewModels()
            withContext(Dispatchers.Main) {
                this@LendTicketRecipientFragment.ticketViewModel = tickets.firstOrNull { it.id == navArgs.ticketId }
            }
        }
    }

    /**
     * Runs after the user confirms the phone-book dialog, and again through the retry item of
     * addRecipientFor.
     */
    private fun handleSelectedRecipient() {
        val selectedReceiver = lendViewModel.currentReceiver ?: return
        // A receiver with a phone number is validated through the network first; without a number
        // it goes straight to the period step.
        if (selectedReceiver.number.isNotEmpty()) {
            contactsJob?.cancel()
            contactsJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                addRecipientFor(this, selectedReceiver)
            }
        } else {
            lendViewModel.currentReceiver = selectedReceiver
            navigateToLendPeriod()
        }
    }

    /**
     * Used for lent tickets with valid metadata: existing rows stop reacting to taps and are
     * dimmed to half opacity, and the add buttons are hidden.
     */
    private fun disableLenders(binding: LendTicketRecipientBinding) {
        binding.lendersList.children.forEach { it.isClickable = false }
        binding.lendersList.alpha = 0.5f
        binding.addRecipientButtonGroup.hide()
    }

    /**
     * Shows a loading state on the main thread, then asks the view model for suggestions; the
     * outcome comes back through ticketListLiveData, not as a return value.
     */
    private suspend fun loadPreviousLenders(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            binding?.progressIndicator?.let {
                // The retry item restarts this same load in a fresh job, replacing whatever
                // contactsJob held.
                loadingController = NetworkProgressController(it, interactionHandler = RetryItem {
                    contactsJob?.cancel()
                    contactsJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                        loadPreviousLenders(this)
                    }
                })
                loadingController?.handleResult(DataResult.loading<LoanInfoViewModel>())
            }
        }

        // The permission value from onCreateView is passed along, so the request reflects whether
        // contacts could be read when the view was built.
        lendViewModel.fetchReceiverSuggestions(scope, navArgs.ticketId, navArgs.isBundle, hasContactsPermission)
    }

    private fun hideRecipientSection(binding: LendTicketRecipientBinding) {
        binding.selectRecipientLabel.hide()
        binding.lendersList.hide()
        binding.addRecipientButtonGroup.hide()
    }

    /**
     * Same pattern as loadPreviousLenders: progress on Main, then a lookup whose result reaches
     * the contactLiveData observer, which normalizes the number and navigates.
     */
    private suspend fun addRecipientFor(scope: CoroutineScope, contactData: TicketReceiverViewModel) {
        withContext(Dispatchers.Main) {
            binding?.progressIndicator?.let {
                loadingController = NetworkProgressController(it, interactionHandler = RetryItem { handleSelectedRecipient() })
                loadingController?.handleResult(DataResult.loading<NormalizedNumberResult>())
            }
        }

        lendViewModel.fetchContactData(scope, contactData.number)
    }

    /**
     * Counts as permanently denied only after the permission has been requested once (the flag set
     * in openContactPicker) and Android no longer offers a rationale, which happens when the user
     * has blocked further prompts.
     */
    private fun isContactsPermissionPermanentlyDenied(): Boolean {
        return AppContainer.dataProvider.hasFlag(Manifest.permission.READ_CONTACTS) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_CONTACTS)
    }

    /**
     * Lending counts as too late when less than four hours of validity remain.
     */
    private fun isLendingTooLate(ticketViewModel: TicketViewModel): Boolean {
        val validToDate = ticketViewModel.validTo
        val nowInstant = NtpTimeManager.getInstance().now().time

        // A missing validTo gives a difference of 0, so such a ticket always counts as too late.
        val diff = validToDate?.time?.minus(nowInstant) ?: 0

        val minMillis = TimeUnit.HOURS.toMillis(4)

        // Example: validTo three hours ahead gives 10,800,000 ms, below the 14,400,000 ms minimum,
        // so this returns true; five hours ahead returns false.
        return diff < minMillis
    }

    // region Permissions

    private fun hasContactsPermission(): Boolean {
        return AppContainer.getPermissionManager().isPermissionGranted(Manifest.permission.READ_CONTACTS, AppContainer.getApplicationContext())
    }

    // endregion

    // region UI Helpers

    private fun updateLoanInfo(loanInfoViewModel: LoanInfoViewModel) {

        // Set before the binding check, so the suggestions count as loaded even if the view is
        // already gone.
        lenders = loanInfoViewModel.ticketReceiverViewModels

        val binding = binding ?: return

        binding.selectRecipientLabel.setVisible(loanInfoViewModel.hasRemainingLoans())

        val remainingLoansCount = loanInfoViewModel.remainingLoans

        val receivers = loanInfoViewModel.ticketReceiverViewModels

        // Populate lenders list if any.
        ViewUtils.show(binding.lendTicketInformationCard)

        // The list is rebuilt from scratch on every delivery, so repeated results never duplicate
        // rows.
        binding.lendersList.removeAllViews()

        binding.loanStatusText.text = loanInfoViewModel.loanStatusText

        // Rows are shown only when there are earlier recipients and loans remain; each row sets
        // currentReceiver and skips the network lookup.
        if (receivers.isNotEmpty() && loanInfoViewModel.hasRemainingLoans()) {

            receivers.forEach { receiver ->
                ReceiverListElementBinding.inflate(layoutInflater, binding.lendersList, false).apply {

                    name.text = receiver.name
                    number.text = receiver.number

                    // Use default image, it may be replaced.
                    icon.tag = null
                    icon.setImageResource(R.drawable.avatar)

                    // The avatar set above remains when the receiver has no contact URI; otherwise
                    // ContactPhotoHelper is given the icon to load the contact photo into.
                    receiver.contactUri?.let { uri ->
                        ContactPhotoHelper.loadContactPhoto(AppContainer.getApplicationContext(), icon, uri)
                    }

                    root.setOnClickListener {
                        lendViewModel.currentReceiver = receiver
                        navigateToLendPeriod()
                    }

                    AccessibilityHelper.setAccessibilityInfoHandler(root) { _: View, _: AccessibilityNodeInfoCompat? -> }
                    binding.lendersList.addView(root)
                }
            }

            ViewUtils.show(binding.lendersList)

            showFragmentMessage(R.string.screen_lend_ticket_previous_loaners)
        } else {
            // With remainingLoans equal to 0 the list is left visible but empty after
            // removeAllViews; hideRecipientSection further down hides it in that case anyway.
            if (remainingLoansCount == null || remainingLoansCount > 0) {
                binding.lendersList.hide()
            }
        }

        ViewUtils.show(binding.lendInfoButton.root)

        // False whenever the ticket or its metadata has not been loaded yet.
        val hasAddonDate = ticketViewModel?.ticketMetadata?.let { ServiceFactory.isValidMetaData(it) } ?: false

        // The branches are checked in order and only the first match applies: no loans left, too
        // little time left, a lent ticket with valid metadata, then the normal case. While
        // ticketViewModel is still null, the middle two evaluate false.
        if (!loanInfoViewModel.hasRemainingLoans()) {
            hideRecipientSection(binding)
        } else if (ticketViewModel?.let { isLendingTooLate(it) } == true) {
            val text = binding.root.context.getString(R.string.lend_ticket_too_little_remaining_time)
            showErrorMessage(binding, text)
            hideRecipientSection(binding)
            binding.loanStatusText.hide()
        } else if (ticketViewModel?.ticketMetadata?.ticketType == TicketType.LENT && hasAddonDate) {
            if (loanInfoViewModel.isDailyLimitReached()) {
                val text = binding.root.context.getString(R.string.lend_ticket_max_lends_per_day_message)
                showErrorMessage(binding, text)
            }
            disableLenders(binding)
        } else {
            // Example: with 4 earlier recipients the add buttons are shown; with 5 or more they
            // are hidden.
            binding.addRecipientButtonGroup.setVisible(receivers.count() < 5)
        }
    }

    /**
     * Called for manually entered users; with contacts access the number is matched against the
     * phone book and earlier recipients, and the result arrives through lookupResultLiveData.
     */
    private fun onRecipientSelected(contact: TicketReceiverViewModel) {
        if (hasContactsPermission()) {
            val context = binding?.root?.context
            // A match on either the stored number or the displayed number counts as the same
            // earlier recipient.
            val previousLender = lenders?.firstOrNull {
                it.number == contact.number || it.displayNumber == contact.number
            }
            lendViewModel.resolvePhonebookMatch(context, contact, previousLender)
        } else {
            lendViewModel.currentReceiver = contact
            navigateToLendPeriod()
        }
        AppContainer.analyticsTracker.trackEvent(R.string.category_lend_tickets, R.string.action_loaner_selection, R.string.label_manual)
    }

    private fun onReadRulesClicked() {
        val rulesUrl = lendViewModel.ticketListLiveData.value?.data?.loanTermsText
        val action = LendTicketRecipientFragmentDirections.toInfoFragment(InfoFragment.InfoType.LEND_TICKET, rulesUrl)
        navigateToDestination(R.id.lendTicketRecipientFragment, action)
    }

    private fun onAddUserClicked() {
        showFragmentMessage(R.string.screen_lend_ticket_manually_enter_loader)
        val action = LendTicketRecipientFragmentDirections.toAddUserDialog()
        navigateToDestination(R.id.lendTicketRecipientFragment, action)
    }

    private fun onGetUserClicked() {
        openContactPicker()
    }

    private fun showLoggedOutMessage() {
        val binding = binding ?: return

        val loggedOutMessage = ErrorViewModel.createLoggedOut(binding.root.context)
        val title = loggedOutMessage.firstMessageDetails
        val message = loggedOutMessage.firstMessageTitle

        showDialogWithActionRes(title, message ?: "")
    }

    /**
     * Takes one of three paths: launch the picker when permission is granted, offer the settings
     * dialog when it is permanently denied, or request it otherwise.
     */
    private fun openContactPicker() {
        val hasPermission = hasContactsPermission()

        if (hasPermission) {
            Intent(Intent.ACTION_PICK).apply {
                // The phone data MIME type limits the picker to entries with phone numbers, and
                // the returned URI is handed to loadContactFromUri.
                setDataAndType(ContactsContract.Contacts.CONTENT_URI, "vnd.android.cursor.dir/phone_v2")
                // Set before launching so that the resume after the picker closes skips reloading
                // lenders.
                arguments?.putBoolean("PICKING_FROM_CONTACTS", true)
                contactPickerLauncher.launch(this)
            }
            showFragmentMessage(R.string.screen_lend_ticket_pick_from_phonebook)
        } else if (isContactsPermissionPermanentlyDenied()) {
            navigateSafely(
                GlobalNavDirections.actionToConfirmDialog(
                    getString(R.string.lend_ticket_phonebook_allow_title),
                    getString(R.string.lend_ticket_phonebook_message),
                    getString(R.string.lend_ticket_settings_button),
                    R.string.cancel_button_caption,
                    "REQUEST_CONTACT_PERMISSION",
                    null,
                    0
                )
            )
        } else {
            (requireActivity() as? BaseActivity)?.let {
                // A successful onFailure callback for READ_CONTACTS calls openContactPicker again,
                // which repeats the permission check before launching anything.
                it.requestPermission(Manifest.permission.READ_CONTACTS, 1, object : ResultListener {
                    override fun onFailure(requestCode: Int, permissionName: String?) {
                        if (Manifest.permission.READ_CONTACTS == permissionName) {
                            openContactPicker()
                            AppContainer.analyticsTracker.trackEvent(R.string.category_lend_tickets, R.string.action_permission, R.string.label_phonebook_permission_granted)
                        }
                    }

                    override fun onSuccess2(requestCode: Int, permissionName: String?) {
                        AppContainer.analyticsTracker.trackEvent(R.string.category_lend_tickets, R.string.action_permission, R.string.label_phonebook_permission_denied)
                    }
                })
            }

            // Records that the permission was requested, which
            // isContactsPermissionPermanentlyDenied needs before it can return true.
            AppContainer.dataProvider.putFlag(Manifest.permission.READ_CONTACTS, true)
        }
    }

    private fun observeViewModel() {
        receiverViewModel.receiverUser.observe(viewLifecycleOwner) { newReceiver ->
            onRecipientSelected(newReceiver!!)
        }

        // A receiver produced by the view model, for example from a picked contact, always goes
        // through number validation.
        lendViewModel.receiverLiveData.observe(viewLifecycleOwner) { newReceiver ->
            contactsJob?.cancel()
            contactsJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                addRecipientFor(this, newReceiver)
            }
        }

        // Any of the three found results asks the user to confirm first, and confirmation reaches
        // handleSelectedRecipient through CONFIRM_PHONEBOOK_NUMBER; any other result navigates at
        // once.
        lendViewModel.lookupResultLiveData.observe(viewLifecycleOwner) { result ->
            val title = getString(R.string.lend_ticket_recipient_found_dialog_title)

            when (result) {
                LookupResult.NUMBER_FOUND_IN_OLD_LENDERS -> showRecipientFoundDialog(title, getString(R.string.lend_ticket_recipient_found_previous_lender))
                LookupResult.NUMBER_FOUND_IN_PHONEBOOK -> showRecipientFoundDialog(title, getString(R.string.lend_ticket_recipient_found_in_phonebook))
                LookupResult.NUMBER_FOUND_IN_PHONEBOOK_AND_OLD_LENDERS -> showRecipientFoundDialog(title, getString(R.string.lend_ticket_recipient_found_phonebook_previous))
                else -> navigateToLendPeriod()
            }
        }

        // The progress controller receives every state, including errors; only a successful result
        // with data writes the normalized number back into currentReceiver and navigates.
        lendViewModel.contactLiveData.observe(viewLifecycleOwner) { networkResult ->
            networkResult?.let {
                loadingController?.handleResult(it)

                if (it.isSuccess()) {
                    it.data?.let { validated ->
                        val receiverUser = lendViewModel.currentReceiver
                        receiverUser?.number = validated.normalizedNumber
                        lendViewModel.currentReceiver = receiverUser
                        navigateToLendPeriod()
                    }
                }
            }
        }

        // A logged-out status shows a dialog and leaves the progress controller unchanged; every
        // other status is forwarded to it after a successful result has been rendered.
        lendViewModel.ticketListLiveData.observe(viewLifecycleOwner) { networkResult ->
            networkResult?.let {
                if (it.status == RequestStatus.USER_LOGGED_OUT) {
                    showLoggedOutMessage()
                } else {
                    if (it.isSuccess()) {
                        it.data?.let { loanInfoViewModel ->
                            updateLoanInfo(loanInfoViewModel)
                        }
                    }
                    loadingController?.handleResult(it)
                }
            }
        }

        // Registered on the activity's fragment manager so it receives the result when a modal
        // bottom sheet shown from here is dismissed, and then loads lenders if none have been
        // loaded yet.
        activity?.supportFragmentManager?.setFragmentResultListener("MODAL_BOTTOM_SHEET_DISMISSED", this) { _, _ ->
            if (lenders == null) {
                contactsJob?.cancel()
                contactsJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    loadPreviousLenders(this)
                }
            }
        }

        listenForDialogResult("CONFIRM_PHONEBOOK_NUMBER", this) {
            handleSelectedRecipient()
        }

        // The positive button of the permanently-denied dialog opens the app's system settings
        // page.
        listenForDialogResult("REQUEST_CONTACT_PERMISSION", this) {
            AppUtils.openAppSettings(requireActivity())
        }
    }

    private fun showRecipientFoundDialog(title: String, message: String) {
        navigateSafely(
            GlobalNavDirections.actionToConfirmDialog(
                title,
                message,
                getString(android.R.string.ok),
                0,
                "CONFIRM_PHONEBOOK_NUMBER",
                null,
                0
            )
        )
    }

    private fun showErrorMessage(binding: LendTicketRecipientBinding, text: String) {
        binding.loanTermsError.text = text
        ViewUtils.show(binding.loanTermsError)
    }

    /**
     * Returns without navigating when either the ticket or the receiver is missing.
     */
    private fun navigateToLendPeriod() {
        val ticketId = ticketViewModel?.id ?: return
        val newReceiver = lendViewModel.currentReceiver ?: return

        val action = LendTicketRecipientFragmentDirections.toLendTicketPeriod(ticketId, newReceiver, ticketViewModel?.isUsed() == true, navArgs.parent)

        navigateToDestination(R.id.lendTicketRecipientFragment, action)

        // Runs after the navigation call, together with cancelling the progress controller, so
        // this screen's lookup and progress state are reset.
        lendViewModel.clearContactData()

        loadingController?.cancel()
    }

    // endregion
}
