/*
 * Lets the user pick how long to lend a ticket to the recipient given in the navigation arguments,
 * shows the resulting return time, and starts the loan once the user confirms. The fragment first
 * looks up the ticket in the background. When the ticket's validTo is known, it wires the period
 * picker with the configured lending periods that still fit, plus an Int.MAX_VALUE entry meaning
 * the whole remaining validity. A chosen period comes back as the fragment result
 * "LEND_TICKET_PERIOD_CHOSEN" and is saved into the arguments; updateHeader then redraws the
 * labels, the accessibility info and the confirm button. Confirming runs the loan in a coroutine
 * through TicketLoanViewModel, and its LiveData result pops back on success, shows an error, or
 * records a pending loan and shows a timeout dialog.
 */
package se.tormevik.washington.ticket

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.RequestStatus
import se.tormevik.washington.AnalyticsTracker2
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.activity.base.TicketActivityViewModel
import se.tormevik.washington.databinding.FragmentLendTicketPeriodBinding
import se.tormevik.washington.dialog.ProgressDialogData
import se.tormevik.washington.dialog.ProgressDialogFragment
import se.tormevik.washington.dialog.listenForDialogResult
import se.tormevik.washington.dialog.showProgressDialog
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.navigateWhenAvailable
import se.tormevik.washington.fragment.popBackStackToSafely
import se.tormevik.washington.fragment.runOnFragmentDestination
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.data.LoanedTicket
import se.tormevik.washington.utils.AccessibilityHelper
import se.tormevik.washington.utils.ContactPhotoHelper
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import se.tormevik.utilities.net.ConnectivityMonitor
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.TicketViewModel
import java.util.Date
import java.util.concurrent.TimeUnit

class LendTicketPeriodFragment : WashingtonBaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so callbacks that can arrive after the
     * view is gone check it for null before use.
     */
    private var binding: FragmentLendTicketPeriodBinding? = null
    private val baseViewModel: TicketActivityViewModel by activityViewModels()
    /**
     * Activity-scoped, so the lendDismissEvent raised elsewhere in the activity reaches this
     * fragment; lendingViewModel below is scoped to this fragment only.
     */
    private val periodViewModel: TicketProgressViewModel by activityViewModels()
    private val lendingViewModel: TicketLoanViewModel by viewModels()
    private val navArgs by navArgs<LendTicketPeriodFragmentArgs>()
    /**
     * -1 means no period chosen, Int.MAX_VALUE means the whole remaining validity, and any other
     * positive value is a length in minutes.
     */
    private var selectedPeriodMinutes: Int = -1
    private var ticketViewModel: TicketViewModel? = null
    companion object {
        private val TAG = LendTicketPeriodFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the value setSelectedPeriod stored in the arguments, so a choice survives
        // recreation; with no arguments or no key it falls back to -1.
        setSelectedPeriod(arguments?.getInt("SELECTED_PERIOD_MINUTES", -1) ?: -1)
    }

    override fun shouldTrackScreen() = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        showFragmentMessage(R.string.screen_lend_ticket_lending_period)
        val newBinding = FragmentLendTicketPeriodBinding.inflate(inflater, container, false).apply {
            nimToolbar.toolbar.title = root.context.getString(R.string.lend_ticket_title)
            setupToolbarNavigation(nimToolbar.toolbar, false)
            ticketRecipientName.text = navArgs.ticketReceiver.name
            ticketRecipientNumber.text =  navArgs.ticketReceiver.displayNumberOrNumber()
            recipientInfo.contentDescription = "${ticketRecipientName.text}, ${with(AccessibilityHelper) { ticketRecipientNumber.text.toString().spaceOutCharacters() }}"
            selectPeriodContainer.cardTitle.text = root.context.getString(R.string.lend_ticket_loan_period)
            // The avatar is only loaded when the receiver has a contact URI; otherwise the
            // layout's default image stays.
            navArgs.ticketReceiver.contactUri?.let { uri ->
                ContactPhotoHelper.loadContactPhoto(
                    root.context,
                    ticketRecipientAvatar,
                    uri
                )
            }
        }

        binding = newBinding
        // Observers use viewLifecycleOwner, so they are registered again for each new view and
        // removed with it.
        observeViewModel()
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        // Uses the same tag that startLoan and handleLoanFailure show the dialog under, so that
        // dialog is dismissed along with the view.
        ProgressDialogFragment.dismiss(requireActivity(), "lendTicketProgressDialog")
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Look up the ticket view models in the background, then bind on the main thread
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            val allTickets = TicketManager.getInstance().getTicketViewModels()
            withContext(Dispatchers.Main) {
                ticketViewModel = allTickets.find { it.id == navArgs.ticketId }
                // If no ticket matches the id, or it has no validTo, the picker is never set up
                // and neither the confirm button nor the period card gets a click listener; the
                // binding check covers a view destroyed while the lookup ran.
                ticketViewModel?.validTo?.let { setupPeriodPicker(binding ?: return@withContext, it) }
            }
        }
    }

    private fun setupPeriodPicker(binding: FragmentLendTicketPeriodBinding, ticketValidTo: Date) {
        val now = NtpTimeManager.getInstance().now()
        // Truncates toward zero, e.g. 90.5 minutes left gives 90.
        val periodMinutesLeft = ticketValidTo.minutesAfter(now)
        // Drops periods longer than the time left, e.g. periods 30, 60, 120 with 90 minutes left
        // give 30, 60, then the Int.MAX_VALUE entry.
        val periodChoices = AppContainer.informationProvider.getLendingPeriods()
            .filter { it <= periodMinutesLeft }.toMutableList().apply {
                add(Int.MAX_VALUE) // Add "remaining valid time" last in the list
            }.toIntArray()

        // Draws the header once here, so a period restored in onCreate shows as soon as the ticket
        // is known.
        updateHeader(binding)

        // Confirm button and period picker listeners
        binding.confirmLendTicketButton.setOnClickListener {
            // The dialog result "CONFIRM_LOAN_TICKET" is handled in observeViewModel, which starts
            // the loan; the description uses recipientName, which holds whatever showReturnTime
            // last stored, or an empty string before that.
            navigateSafely(
                GlobalNavDirections.actionToConfirmDialog(
                    getString(
                        R.string.lend_ticket_confirm_dialog_header,
                        navArgs.ticketReceiver.number
                    ),
                    getString(
                        R.string.lend_ticket_confirm_dialog_description,
                        recipientName ?: ""
                    ),
                    getString(R.string.dialog_confirm),
                    R.string.dialog_abort,
                    "CONFIRM_LOAN_TICKET",
                    null,
                    0
                )
            )
        }

        binding.selectPeriodContainerCard.setOnClickListener {
            // The choice made on the picker comes back through the "LEND_TICKET_PERIOD_CHOSEN"
            // listener in observeViewModel.
            navigateToDestination(
                R.id.lendTicketPeriodFragment,
                TicketNavDirections.toLendTicketPeriod(periodChoices)
            )
        }
    }

    /**
     * End is NTP now plus the minutes, capped at validTo. For example, 60 minutes on a ticket with
     * 45 minutes left gives validTo. The Int.MAX_VALUE entry is converted as a Long, so roughly
     * 1.29e14 ms is added without overflow and the cap again yields validTo.
     */
    private fun computeEndTime(minutesLeft: Int, ticketValidTo: Date): Date =
        Date(TimeUnit.MINUTES.toMillis(minutesLeft.toLong()) +
                NtpTimeManager.getInstance().now().time).coerceAtMost(ticketValidTo)

    /**
     * Negative when otherDate is later than this date.
     */
    private fun Date.minutesAfter(otherDate: Date): Long =
        TimeUnit.MILLISECONDS.toMinutes(time - otherDate.time)

    private fun showReturnTime(binding: FragmentLendTicketPeriodBinding, minutesLeft: Int, endOfLendingPeriod: Date) {
        val formattedDateLabel = TicketDateFormatter.formatDateLabel(binding.root.context, endOfLendingPeriod)
        val fullReturnTimeLabel = binding.root.context.getString(R.string.lend_ticket_return_time, formattedDateLabel)
        // Finds the date inside the localized sentence so only the date part is set in bold.
        val start = fullReturnTimeLabel.indexOf(formattedDateLabel)
        val end = start + formattedDateLabel.length
        binding.lendingPeriodReturnTime.text = SpannableString(fullReturnTimeLabel).apply {
            setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Stores the formatted return date in recipientName, which the confirm dialog description
        // and the spoken feedback below both read.
        recipientName = formattedDateLabel
        val contentDescription = binding.root.context.getString(R.string.content_description_lend_ticket_time_feedback,
            binding.root.context.formatTicketPeriod(minutesLeft), recipientName)
        binding.lendingPeriodReturnTime.announceForAccessibility(contentDescription)
    }

    /**
     * Written only by showReturnTime.
     */
    private var recipientName: String? = null
    private fun updateHeader(binding: FragmentLendTicketPeriodBinding) {
        // With validTo known there are three cases. Int.MAX_VALUE returns at validTo. A positive
        // period returns at the computed end, e.g. 30 minutes at 10:00 with validTo 12:00 gives
        // 10:30. Otherwise the return-time text is cleared.
        ticketViewModel?.validTo?.let { ticketValidTo ->
            if (selectedPeriodMinutes != Int.MAX_VALUE) {
                if (selectedPeriodMinutes > 0) {
                    showReturnTime(binding, selectedPeriodMinutes, computeEndTime(selectedPeriodMinutes, ticketValidTo))
                } else {
                    binding.lendingPeriodReturnTime.text = null
                }
            } else {
                showReturnTime(binding, selectedPeriodMinutes, ticketValidTo)
            }
        }

        val context = binding.root.context
        val periodLabel = when {
            selectedPeriodMinutes == Int.MAX_VALUE -> context.getString(R.string.lend_ticket_period_remaining)
            selectedPeriodMinutes > 0 -> context.formatTicketPeriod(selectedPeriodMinutes)
            else -> context.getString(R.string.lend_ticket_no_period)
        }
        binding.selectPeriodContainer.cardDescription.text = periodLabel

        // The handler reads the card text when the node info is built, so it reflects the latest
        // label; the click action is worded as "change" once a period is chosen and "choose"
        // before.
        AccessibilityHelper.setAccessibilityInfoHandler(binding.selectPeriodContainerCard) { _, info ->
            info.contentDescription = binding.root.context.getString(R.string.content_description_lend_ticket_chosen_period,  binding.selectPeriodContainer.cardDescription.text)
            info.roleDescription = binding.root.context.getString(R.string.content_description_button)
            val stringID = when {
                selectedPeriodMinutes > 0 -> R.string.content_description_lend_ticket_change_period_action
                else -> R.string.content_description_lend_ticket_choose_period_action
            }

            info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, binding.root.context.getString(stringID)))
        }

        // Also enabled for the Int.MAX_VALUE choice, since it is positive.
        binding.confirmLendTicketButton.isEnabled = selectedPeriodMinutes > 0
    }

    private fun setSelectedPeriod(periodMinutes: Int) {
        // When there are no arguments only the field is updated and the choice is not persisted.
        arguments?.putInt("SELECTED_PERIOD_MINUTES", periodMinutes)
        selectedPeriodMinutes = periodMinutes
    }

    private fun startLoan() {
        // Uses the last known network status; when offline an error dialog is shown through
        // navigation and no request is made.
        if(!ConnectivityMonitor.latestNetworkStatusOnline) {
            // Show connect error
            requireActivity().apply {
                val errorData = ErrorViewModel.createNetworkError(this)
                this@LendTicketPeriodFragment.navigateSafely(
                    TicketNavDirections.actionWithArgs(
                        errorData.firstMessageDetails,
                        errorData.firstMessageTitle,
                        getString(android.R.string.ok),
                        0,
                        null,
                        null,
                        0
                    )
                )
            }
        } else {
            // Cancels any earlier loan coroutine so a repeated confirmation does not run two
            // requests at once.
            loanJob?.cancel()
            // Without a known validTo nothing happens, not even the progress dialog.
            val ticketValidTo = ticketViewModel?.validTo ?: return
            // The +1 rounds the truncated minutes up, e.g. 89.6 minutes left gives 89 + 1 = 90.
            // Int.MAX_VALUE then becomes 90 and is sent as a finite period, while a choice of 30
            // stays 30.
            val periodMinutesLeft = TimeUnit.MILLISECONDS.toMinutes(ticketValidTo.time - NtpTimeManager.getInstance().now().time).toInt() + 1
            val adjustedPeriodMinutes = selectedPeriodMinutes.coerceAtMost(periodMinutesLeft)
            // The progress dialog is shown only while this fragment is the current destination.
            runOnFragmentDestination(R.id.lendTicketPeriodFragment) {
                showProgressDialog(
                    "lendTicketProgressDialog",
                    message = getString(R.string.lend_ticket_progress_text_lending)
                )
            }
            loanJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                val ticketId: String = navArgs.ticketId
                // The due date is computed from the unadjusted selectedPeriodMinutes, with
                // computeEndTime capping it at validTo.
                val tmpData = TemporaryLoanData(navArgs.ticketReceiver.name,
                    navArgs.ticketReceiver.number, computeEndTime(selectedPeriodMinutes, ticketValidTo))
                // Bundles go through fetchLentTicket with the bundle flag, other tickets through
                // refreshLentTicket; both receive this coroutine as scope and the adjusted period.
                if (navArgs.isBundle) {
                    lendingViewModel.fetchLentTicket(this, ticketId, navArgs.isBundle, tmpData, adjustedPeriodMinutes)
                } else {
                    lendingViewModel.refreshLentTicket(this, ticketId, tmpData, adjustedPeriodMinutes)
                }
            }
        }
    }

    private fun observeViewModel() {
        // An event on the shared periodViewModel starts the loan just like the confirm dialog
        // does.
        periodViewModel.lendDismissEvent.observe(viewLifecycleOwner) {
            startLoan()
        }

        // Null results are ignored. A logged-out status sets the stored flag and shows the
        // logged-out error. Success pops back to navArgs.parent.
        lendingViewModel.lentTicketLiveData.observe(viewLifecycleOwner) { result ->
            result?.let { loanerResult ->
                if (loanerResult.status == RequestStatus.USER_LOGGED_OUT) {
                    AppContainer.appDataStorageProvider.isLoggedOut = true
                    handleLoanFailure(ErrorViewModel.createLoggedOut(requireActivity()), null)
                } else if (loanerResult.isSuccess()) {
                    // Return to the parent screen
                    popBackStackToSafely(navArgs.parent, !AppContainer.isNimVersion())
                } else if(loanerResult.isError()) {
                    // When the result carries a ticket, handleLoanFailure takes the timeout path
                    // and ignores uiState.
                    handleLoanFailure(loanerResult.uiState, loanerResult.data?.ticket)
                }
            }
        }

        // Registered on the activity's fragment manager, where the picker sets its result; a
        // result arriving with no view is dropped without saving the period.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "LEND_TICKET_PERIOD_CHOSEN",
            viewLifecycleOwner
        ) { _, result ->
            binding?.let { nonNullBinding ->
                setSelectedPeriod(
                    result.getInt(
                    "LEND_TICKET_PERIOD_CHOSEN",
                    -1
                ))
                updateHeader(nonNullBinding)
            }
        }

        listenForDialogResult("CONFIRM_LOAN_TICKET", this) {
            startLoan()
        }

        // Runs after the timeout dialog: it asks the verify status handler to check the loan using
        // the ticket id and the NTP time, then pops to the wallet home matching the app variant.
        // Nothing happens if the fragment has no context.
        listenForDialogResult("LENDING_FAILED", this) {
            context?.let { currentContext ->
                AppContainer.verifyStatusHandler.checkLoanFirstAttempt(
                    currentContext,
                    navArgs.ticketId,
                    NtpTimeManager.getInstance().now().time
                )
                popBackStackToSafely(
                    if (AppContainer.isNimVersion()) R.id.nimWalletHomeFragment else R.id.walletHomeFragment,
                    false
                )
            }
        }
    }

    /**
     * The analytics error event is tracked on every call; ticket data takes precedence over the
     * error, and with neither, nothing else happens.
     */
    private fun handleLoanFailure(error: ErrorViewModel?, tmpLoanData: TemporaryLoanData?) {
        AppContainer.analyticsTracker.trackEvent(
            R.string.category_lend_tickets,
            R.string.action_error,
            R.string.label_lend_failed
        )
        if(tmpLoanData != null) {
            // Loan data is present but verification timed out: keep a pending entry and inform the user
            addTemporaryMetadata(tmpLoanData)

            // The dialog waits until the lending screen is the destination; its result
            // "LENDING_FAILED" triggers the status check and the return to wallet home.
            navigateWhenAvailable(
                R.id.lendTicketPeriodFragment,
                GlobalNavDirections.actionToConfirmDialog(
                    getString(R.string.verified_loan_timeout_header),
                    getString(R.string.verified_loan_timeout_description),
                    getString(android.R.string.ok),
                    0,
                    "LENDING_FAILED",
                    null,
                    0
                )
            )

        } else if(error != null) {
            val fragmentActivity: FragmentActivity = requireActivity()
            // Shows the error through ProgressDialogFragment under the same tag as the progress
            // dialog.
            ProgressDialogFragment.show(fragmentActivity, "lendTicketProgressDialog", ProgressDialogData(error))
        }
    }

    /**
     * Builds a pending LoanedTicket from the temporary data and hands it to the activity-scoped
     * view model, so it outlives this fragment.
     */
    private fun addTemporaryMetadata(loanData: TemporaryLoanData) {
        Logger.verbose(
            TAG,
            "Adding temporary metadata info"
        )
        val ticket = LoanedTicket.createPendingLoan(navArgs.ticketId, loanData.loanerName, loanData.number, loanData.dueDate)
        baseViewModel.addTicket(ticket)
    }

    /**
     * Launched in the view lifecycle scope, so the loan coroutine is cancelled when the view is
     * destroyed; startLoan also cancels it before launching a new one.
     */
    private var loanJob: Job? = null
}
