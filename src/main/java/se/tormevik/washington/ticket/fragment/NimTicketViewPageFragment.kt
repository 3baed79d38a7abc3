/*
 * Shows one ticket on a pager page and keeps it current. Once the view exists, the ticket is
 * fetched from TicketManager off the main thread and bound on the main thread through
 * onTicketLoaded. After that, TicketCollectorJob is started with this fragment, and the public
 * getters and setters expose the page's state and views to code outside the class. The Aztec code
 * comes from a page-scoped TicketDisplayViewModel whose bitmap LiveData is observed here, while
 * page selection lives in a view model scoped to the parent fragment. Callbacks posted for
 * syncReceiver on the activity's main-thread handler are removed before the binding is cleared.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.MainActivity
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.databinding.NimTicketViewPageBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.ticket.TicketDateFormatter
import se.tormevik.washington.ticket.TicketDisplayViewModel
import se.tormevik.washington.ticket.TicketFlowViewModel
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.describeLentTicket
import se.tormevik.washington.ticket.getExpiredText
import se.tormevik.washington.ticket.getRemainingTimeText
import se.tormevik.washington.ticket.getRouteText
import se.tormevik.washington.ticket.getTravelerSummary
import se.tormevik.washington.ticket.toPurchasedTicketModel
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.model.TicketViewModel
import java.util.Date

/**
 * The newer ticket page (shown when the new ticket details are enabled): the ticket card with
 * its Aztec code, refreshed every second by [TicketCheckRunnable] while its page is selected.
 */
class NimTicketViewPageFragment : WashingtonBaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every method that touches views either
     * returns early or uses a safe call when it is null.
     */
    private var binding: NimTicketViewPageBinding? = null
    private var ticket: TicketViewModel? = null
    /**
     * Read only by onTicketLoaded: when true, the invalid panel is shown and filled on the next
     * load.
     */
    private var invalidInfoShown = false
    private var ticketBindAllowed = true

    /**
     * A missing argument gives an empty id rather than a crash.
     */
    private val ticketId: String get() = requireArguments().getString(ARG_TICKET_ID).orEmpty()
    private val syncReceiver by lazy { TicketCheckRunnable(this) }
    private val ticketDataViewModel: TicketDisplayViewModel by viewModels()

    /** Shared with the pager: which page is selected and whether the pager is moving. */
    private val ticketsViewModel: TicketFlowViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = NimTicketViewPageBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.activateButton.setOnClickListener {
            // The Fragment extension posts to this fragment's parent fragment manager, whereas the
            // menu button below posts to the activity's manager, so each listener must be
            // registered on the matching manager.
            setFragmentResult(TicketIntentKeys.activateTicketConfirmation, bundleOf(TicketIntentKeys.ticketIdToActivate to ticketId))
        }
        binding.menuButton.setOnClickListener {
            // The bottom sheet receives the ticket id under TicketActionDialogFragment's own key.
            requireActivity().supportFragmentManager.setFragmentResult(
                TicketIntentKeys.triggerBottomSheet, bundleOf(TicketActionDialogFragment.TICKET_ID_KEY to ticketId)
            )
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ticketDataViewModel.getAztecBitmap().observe(viewLifecycleOwner) { bitmap ->
            binding?.aztecPanel?.let { panel ->
                if (bitmap == null) {
                    // A null bitmap ends the loading state without showing an image.
                    panel.setAztecLoading(false)
                } else {
                    panel.aztec.setImageBitmap(bitmap)
                    panel.showAztecImage()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            // The lookup runs on Dispatchers.Default, and views are touched only inside the
            // withContext(Main) block.
            val loaded = TicketManager.getInstance().getTicket(ticketId)
            withContext(Dispatchers.Main) {
                if (loaded != null) onTicketLoaded(loaded)
                // Collection starts even when no ticket was found, so a ticket that appears later
                // can still reach the page.
                viewLifecycleOwner.lifecycleScope.launch { TicketCollectorJob(this@NimTicketViewPageFragment).collect() }
            }
        }
    }

    override fun onDestroyView() {
        (activity as? MainActivity)?.mainThreadHandler?.removeCallbacks(syncReceiver)
        binding = null
        super.onDestroyView()
    }

    fun getTicket(): TicketViewModel? = ticket

    fun getBinding(): NimTicketViewPageBinding? = binding

    internal fun getTicketsViewModelOf(): TicketFlowViewModel = ticketsViewModel

    fun getSyncReceiver(): Runnable = syncReceiver

    fun isInvalidInfoShown(): Boolean = invalidInfoShown

    fun setInvalidInfoShown(shown: Boolean) {
        invalidInfoShown = shown
    }

    fun isTicketBindAllowed(): Boolean = ticketBindAllowed

    fun setTicketBindAllowed(allowed: Boolean) {
        ticketBindAllowed = allowed
    }

    fun showTime(now: Date) {
        binding?.currentTime?.text = TicketDateFormatter.formatDateTime(now)
    }

    /** Binds the whole page; an expired or used ticket gets its invalid panel. */
    fun onTicketLoaded(loaded: TicketViewModel) {
        // Stored before the binding check so that the ticket is kept even without a view, and
        // because bindReturnedTicketFrom and onTicksElapsed read this field rather than their
        // argument.
        ticket = loaded
        val binding = binding ?: return
        bindTicketDetailsFrom(binding, loaded)
        bindTicketColorsFrom(binding, loaded)
        bindBackgroundColorsFrom(binding, loaded)
        // Runs after bindTicketDetailsFrom so that, for a lent or borrowed ticket, its text
        // replaces the remaining time set there.
        bindReturnedTicketFrom(binding)
        with(ViewUtils) { binding.activateContainer.setVisibilityState(loaded.isUnused()) }
        if (invalidInfoShown) bindInvalidTicketPanel(binding, loaded)
        // Only active or used tickets request an Aztec code here.
        if (loaded.isActive() || loaded.isUsed()) onTicksElapsed()
    }

    /** Lists the add-ons that are still valid. */
    fun onAddonDateCheck(current: TicketViewModel) {
        val binding = binding ?: return
        val now = NtpTimeManager.getInstance().now()
        // An add-on with no end date is kept (null != false); one that ended a minute before the
        // NTP time fails after(now) and is dropped.
        val names = current.addons.orEmpty().filter { it.endDate?.after(now) != false }.map { it.name }
        // With no names left, the view is hidden and its text becomes empty.
        with(ViewUtils) { binding.addons.setVisibilityState(names.isNotEmpty()) }
        binding.addons.text = names.joinToString(", ")
    }

    fun bindTicketDetailsFrom(binding: NimTicketViewPageBinding, current: TicketViewModel) {
        val context = binding.root.context
        binding.ticketType.text = current.formatDescription(context, false)
        binding.ticketId.text = context.getString(R.string.ticket_id, current.id)
        binding.zoneType.text = current.zoneTypeText
        binding.titleStops.text = current.toPurchasedTicketModel(context).getRouteText(context)
        binding.travelerInfo.text = current.toPurchasedTicketModel(context).getTravelerSummary()
        binding.ticketInfo.text = current.infoText
        binding.timeRemainingText.text = current.getRemainingTimeText(context)
        binding.activatedTime.text = TicketDateFormatter.formatDateTime(current.timeOfActivation)
    }

    /** The banner takes the end colour of the ticket's current validity pattern. */
    fun bindTicketColorsFrom(binding: NimTicketViewPageBinding, current: TicketViewModel) {
        // With no current pattern, the banner keeps whatever colour it already had.
        current.getCurrentPattern()?.let { pattern -> binding.timeRemainingBanner.setBackgroundColor(pattern.endColor) }
    }

    /** The card background takes the start colour of the ticket's current validity pattern. */
    fun bindBackgroundColorsFrom(binding: NimTicketViewPageBinding, current: TicketViewModel) {
        current.getCurrentPattern()?.let { pattern -> binding.ticketBackground.setBackgroundColor(pattern.startColor) }
    }

    fun bindInvalidTicketPanel(binding: NimTicketViewPageBinding, current: TicketViewModel) {
        with(ViewUtils) { binding.invalidTicketInfoPanel.setVisibilityState(true) }
        // The expired text is chosen from whether the ticket is borrowed and whether it has an
        // activation time.
        binding.invalidReasonText.text = current.getExpiredText(binding.root.context, current.isBorrowed(), current.hasTimeOfActivation())
    }

    /** A lent-out or borrowed ticket says so in place of the remaining time. */
    fun bindReturnedTicketFrom(binding: NimTicketViewPageBinding) {
        val current = ticket ?: return
        if (current.isLent() || current.isBorrowed()) {
            binding.timeRemainingText.text = current.describeLentTicket(binding.root.context)
        }
    }

    /** Asks for a new Aztec code at the panel's size. */
    fun onTicksElapsed() {
        val current = ticket ?: return
        val size = binding?.aztecPanel?.computeAztecSize() ?: return
        // A size of zero or less, for example from a panel that is not yet measured, skips the
        // request; a size of 300 asks for a 300-pixel code.
        if (size > 0) ticketDataViewModel.loadAztecBitmap(current, size)
    }

    companion object {
        private const val ARG_TICKET_ID = "ticketId"
        private const val ARG_IS_SELECTED = "isSelected"
        private const val ARG_SHOW_DETAILS = "showDetails"

        fun newInstance(ticketId: String, isSelected: Boolean, showDetails: Boolean): NimTicketViewPageFragment =
            NimTicketViewPageFragment().apply {
                // The arguments bundle is kept by the framework when the fragment is recreated,
                // which is why ticketId is read back from it.
                arguments = bundleOf(ARG_TICKET_ID to ticketId, ARG_IS_SELECTED to isSelected, ARG_SHOW_DETAILS to showDetails)
            }
    }
}
