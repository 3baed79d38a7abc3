/*
 * Shows one ticket on a pager page with its validity times, price, add-ons, lent state, animated
 * pattern and Aztec code, and routes its buttons to navigation or fragment results. After the view
 * is made, the ticket is fetched from TicketManager off the main thread and bound on the main
 * thread by applyLoadedTicket, after which observeTicketState runs with this fragment. The pattern
 * bitmap comes from an activity-scoped view model and starts a PatternController the first time it
 * arrives, while the Aztec bitmap comes from a page-scoped one. The companion's internal accessors
 * hand this fragment's private state and methods to other code in the module.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.MainActivity
import se.tormevik.washington.activity.base.TicketActivityViewModel
import se.tormevik.washington.databinding.FragmentTicketBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.ticket.PatternController
import se.tormevik.washington.ticket.TicketDateFormatter
import se.tormevik.washington.ticket.TicketDisplayViewModel
import se.tormevik.washington.ticket.TicketFlowViewModel
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.TicketProgressViewModel
import se.tormevik.washington.ticket.getActivationOrValidityText
import se.tormevik.washington.ticket.getExpiredText
import se.tormevik.washington.ticket.getPriceText
import se.tormevik.washington.ticket.getRemainingTimeText
import se.tormevik.washington.ticket.getTravelerSummary
import se.tormevik.washington.ticket.hasMatchingProduct
import se.tormevik.washington.ticket.isGoodwillOrGiven
import se.tormevik.washington.ticket.isSharedDefault
import se.tormevik.washington.ticket.toPurchasedTicketModel
import se.tormevik.washington.utils.TicketMessages
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.model.TicketViewModel

/**
 * One page of the ticket pager: the ticket's validity, pattern, Aztec code and buttons. While its
 * page is the selected one it redraws every second ([TicketRefreshTask]).
 */
class TicketDetailFragment : WashingtonBaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through a null check.
     */
    private var binding: FragmentTicketBinding? = null
    private var ticket: TicketViewModel? = null
    private var patternController: PatternController? = null
    /**
     * Read by applyLoadedTicket to decide whether the expired text is shown and filled.
     */
    private var expiredPanelShown = false
    private var autoRefresh = true

    private val ticketId: String get() = requireArguments().getString(ARG_TICKET_ID).orEmpty()
    private val receiver by lazy { TicketRefreshTask(this) }
    private val ticketDataViewModel: TicketDisplayViewModel by viewModels()
    /**
     * Activity-scoped, so all pages share the one pattern bitmap LiveData.
     */
    private val syncViewModel: TicketActivityViewModel by activityViewModels()
    /**
     * Activity-scoped so the zone screen can read the ticket placed here before navigating.
     */
    private val zoneViewModel: TicketProgressViewModel by activityViewModels()

    /** Shared with the pager: which page is selected and whether the pager is moving. */
    private val addonViewModel: TicketFlowViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentTicketBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.activateButton.setOnClickListener {
            setFragmentResult(TicketIntentKeys.activateTicketConfirmation, bundleOf(TicketIntentKeys.ticketIdToActivate to ticketId))
        }
        // The page's buttons send the action sheet's own choices.
        listOf(binding.buyAddonButton to R.id.action_buy_addon, binding.lendTicketButton to R.id.action_lend_ticket).forEach { (button, action) ->
            button.setOnClickListener {
                // Posted to the activity's fragment manager, where the action sheet's listener
                // receives it.
                requireActivity().supportFragmentManager.setFragmentResult(
                    TicketActionDialogFragment.ACTION_SELECTED_KEY,
                    bundleOf(TicketActionDialogFragment.TICKET_ID_KEY to ticketId, TicketActionDialogFragment.ACTION_ID_KEY to action)
                )
            }
        }
        binding.subHeader.seeZoneButton.setOnClickListener {
            // Set before navigating so the zone destination finds the ticket already in the shared
            // view model.
            zoneViewModel.ticket = ticket
            findNavController().navigate(TicketFragmentDirections.toTicketZone(ticketId))
        }
        binding.aztecContainer.setOnClickListener { findNavController().navigate(TicketFragmentDirections.toTicketAztec(ticketId)) }
        // Taps are ignored until a ticket has loaded, because the details action needs the whole
        // ticket and not just its id.
        val openDetails = View.OnClickListener { ticket?.let { findNavController().navigate(TicketFragmentDirections.toTicketDetails(it)) } }
        listOf(binding.ticketId, binding.travelerAndPriceContent, binding.validContainer).forEach { it.setOnClickListener(openDetails) }
        binding.returnTicketButton.setOnClickListener {
            // Unlike the buttons above, this goes to the parent fragment manager.
            setFragmentResult(TicketIntentKeys.triggerReturn, bundleOf(TicketIntentKeys.ticketReturnId to ticketId))
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ticketDataViewModel.getAztecBitmap().observe(viewLifecycleOwner) { bitmap ->
            binding?.aztecPanel?.let { panel ->
                if (bitmap == null) {
                    panel.setAztecLoading(false)
                } else {
                    panel.aztec.setImageBitmap(bitmap)
                    panel.showAztecImage()
                }
            }
        }
        syncViewModel.getTicketBitmapLive().observe(viewLifecycleOwner) { pattern ->
            if (pattern != null && patternController == null) {
                // Only the first non-null pattern creates a controller; later emissions are
                // ignored until onDestroyView clears it, so a rebuilt view gets a new one.
                patternController = PatternController(ticketId, binding?.patternContainer, pattern)
            }
        }
        // Requested after the observer is registered, so the result reaches this page.
        syncViewModel.loadTicketBitmap(R.drawable.ticket_pattern)

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            val loaded = TicketManager.getInstance().getTicket(ticketId)
            withContext(Dispatchers.Main) {
                if (loaded != null) applyLoadedTicket(loaded)
                // Observation starts even when the ticket was not found.
                viewLifecycleOwner.lifecycleScope.launch { observeTicketState(this@TicketDetailFragment) }
            }
        }
    }

    override fun onDestroyView() {
        (activity as? MainActivity)?.mainThreadHandler?.removeCallbacks(receiver)
        // The animation is paused before the controller is dropped, together with the view it
        // draws into.
        patternController?.pauseAnimation()
        patternController = null
        binding = null
        super.onDestroyView()
    }

    private fun applyLoadedTicket(loaded: TicketViewModel) {
        // Stored before the binding check, because bindLentInfo reads this field rather than its
        // argument.
        ticket = loaded
        val binding = binding ?: return
        bindTicketDetails(loaded)
        applyTicketColors(binding, loaded)
        bindLentInfo(binding)
        updateReturnButton(loaded)
        with(ViewUtils) {
            binding.activateContainer.setVisibilityState(loaded.isUnused())
            binding.buyAddonButton.setVisibilityState(loaded.isSharedDefault)
            // For example, a ticket that is not shared-default and has one add-on shows the add-on
            // container but not the buy button; with no add-ons both are hidden.
            binding.addonContainer.setVisibilityState(loaded.isSharedDefault || !loaded.addons.isNullOrEmpty())
            binding.lendTicketButton.setVisibilityState(loaded.hasMatchingProduct())
            binding.validContainer.setVisibilityState(loaded.validFrom != null)
            binding.expiredText.setVisibilityState(expiredPanelShown)
        }
        // The activation texts are filled only for unused tickets, the same case in which their
        // container is visible.
        if (loaded.isUnused()) {
            binding.activateBeforeText.text = loaded.getActivationOrValidityText(binding.root.context)
            binding.activateValidText.text = TicketMessages.activationText(binding.root.context, loaded)
        }
        if (expiredPanelShown) binding.expiredText.text = loaded.getExpiredText(binding.root.context, loaded.isBorrowed(), loaded.hasTimeOfActivation())
        // Only active or used tickets request an Aztec code.
        if (loaded.isActive() || loaded.isUsed()) triggerPeriodicRefresh()
    }

    private fun bindTicketDetails(current: TicketViewModel) {
        val binding = binding ?: return
        val context = binding.root.context
        binding.ticketType.text = current.formatDescription(context, false)
        binding.ticketId.text = context.getString(R.string.ticket_id, current.id)
        binding.subHeader.zoneType.text = current.zoneTypeText
        binding.price.text = current.getPriceText(context)
        // Borrowed tickets and tickets that are goodwill or given hide the price.
        with(ViewUtils) { binding.price.setVisibilityState(!current.isBorrowed() && !current.isGoodwillOrGiven()) }
        binding.travelerInfoText.text = current.toPurchasedTicketModel(context).getTravelerSummary()
        binding.validFromDate.text = TicketDateFormatter.formatLongDate(current.validFrom)
        binding.validFromTime.text = TicketDateFormatter.formatDateTime(current.validFrom)
        binding.validToDate.text = TicketDateFormatter.formatLongDate(current.validTo)
        binding.validToTime.text = TicketDateFormatter.formatDateTime(current.validTo)
        binding.timeRemaining.text = current.getRemainingTimeText(context)
        binding.currentTime.text = TicketDateFormatter.formatNow()
        // The rows are cleared first, so repeated binds do not stack duplicate add-on rows.
        binding.addonList.removeAllViews()
        current.addons.orEmpty().forEach { addon -> binding.addonList.addView(TextView(context).apply { text = addon.name }) }
    }

    /** The header takes the colours of the ticket's current validity pattern. */
    private fun applyTicketColors(binding: FragmentTicketBinding, current: TicketViewModel) {
        current.getCurrentPattern()?.let { pattern ->
            binding.ticketHeader.setBackgroundColor(pattern.startColor)
            binding.discountIndicator.setBackgroundColor(pattern.endColor)
        }
    }

    private fun bindLentInfo(binding: FragmentTicketBinding) {
        val current = ticket ?: return
        with(ViewUtils) { binding.lentInfoPanel.setVisibilityState(current.isLent() || current.isBorrowed()) }
        // The return time is filled even when the panel is hidden.
        binding.returnTime.text = TicketDateFormatter.formatDateLabel(binding.root.context, current.getDueDate())
    }

    /** A borrowed ticket can be given back until it has expired. */
    private fun updateReturnButton(current: TicketViewModel) {
        binding?.returnTicketButton?.let { button ->
            with(ViewUtils) { button.setVisibilityState(current.isBorrowed() && !current.isPastValidity()) }
        }
    }

    /** Asks for a new Aztec code at the panel's width and runs the refresh loop again in a second. */
    private fun triggerPeriodicRefresh() {
        val current = ticket ?: return
        val width = getAztecPanelWidth()
        // A width of zero, from a missing view or an unmeasured panel, skips the request.
        if (width > 0) ticketDataViewModel.loadAztecBitmap(current, width)
    }

    /**
     * Returns 0 when the binding or the panel is gone, so callers only need the width > 0 check.
     */
    private fun getAztecPanelWidth(): Int = binding?.aztecPanel?.computeAztecSize() ?: 0

    companion object {
        private const val ARG_TICKET_ID = "ticketId"
        private const val ARG_IS_SELECTED = "isSelected"
        private const val ARG_SHOW_DETAILS = "showDetails"

        /** How long after its end a ticket's code keeps refreshing before the used code is shown. */
        const val STALE_AFTER_MILLIS = 60_000L

        /**
         * Only ticketId is read back from these arguments in this class.
         */
        fun newInstance(ticketId: String, isSelected: Boolean, showDetails: Boolean): TicketDetailFragment =
            TicketDetailFragment().apply {
                arguments = bundleOf(ARG_TICKET_ID to ticketId, ARG_IS_SELECTED to isSelected, ARG_SHOW_DETAILS to showDetails)
            }

        /**
         * Internal accessors let other code in the module that holds a page read and drive its
         * private state, for example the flags and binders used by applyLoadedTicket.
         */
        internal fun getTicket(fragment: TicketDetailFragment): TicketViewModel? = fragment.ticket
        internal fun getBinding(fragment: TicketDetailFragment): FragmentTicketBinding? = fragment.binding
        internal fun getReceiver(fragment: TicketDetailFragment): Runnable = fragment.receiver
        internal fun getPatternController(fragment: TicketDetailFragment): PatternController? = fragment.patternController
        internal fun getAddonViewModelStatic(fragment: TicketDetailFragment): TicketFlowViewModel = fragment.addonViewModel
        internal fun getTicketDataViewModelStatic(fragment: TicketDetailFragment): TicketDisplayViewModel = fragment.ticketDataViewModel
        internal fun isExpiredPanelShown(fragment: TicketDetailFragment): Boolean = fragment.expiredPanelShown
        /**
         * Takes effect on the next applyLoadedTicket, which then shows and fills the expired text.
         */
        internal fun setExpiredPanelFlag(fragment: TicketDetailFragment, shown: Boolean) { fragment.expiredPanelShown = shown }
        internal fun isAutoRefreshFlagSet(fragment: TicketDetailFragment): Boolean = fragment.autoRefresh
        internal fun setAutoRefreshFlag(fragment: TicketDetailFragment, enabled: Boolean) { fragment.autoRefresh = enabled }
        internal fun applyLoadedTicketStatic(fragment: TicketDetailFragment, ticket: TicketViewModel) = fragment.applyLoadedTicket(ticket)
        internal fun bindTicketDetails(fragment: TicketDetailFragment, ticket: TicketViewModel) = fragment.bindTicketDetails(ticket)
        internal fun applyTicketColors(fragment: TicketDetailFragment, binding: FragmentTicketBinding, ticket: TicketViewModel) =
            fragment.applyTicketColors(binding, ticket)
        internal fun bindLentInfoStatic(fragment: TicketDetailFragment, binding: FragmentTicketBinding) = fragment.bindLentInfo(binding)
        internal fun updateReturnButton(fragment: TicketDetailFragment, ticket: TicketViewModel) = fragment.updateReturnButton(ticket)
        internal fun triggerPeriodicRefresh(fragment: TicketDetailFragment) = fragment.triggerPeriodicRefresh()
        internal fun getAztecPanelWidth(fragment: TicketDetailFragment): Int = fragment.getAztecPanelWidth()
    }
}
