/*
 * Shows one ticket, picked by the navigation argument ticketId, as an Aztec barcode on one of two
 * layouts chosen once by AppContainer.isNimVersion(). Payloads arrive from
 * TicketDisplayViewModel's LiveData and from app broadcasts listened to between onStart and
 * onStop. bindLoadedTicket stores each payload, colors the screen, and either pushes the ticket
 * for a new barcode or asks for a full refresh. refreshRunnable, posted on MainActivity's handler,
 * reruns each second while the ticket is active or used, recoloring once per payload and counting
 * ticks toward the next push. The flags below are shared by these paths, and most are reset by
 * each new payload.
 */
package se.tormevik.washington.ticket.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import java.util.concurrent.TimeUnit
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.isDarkMode
import se.tormevik.washington.MainActivity
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.activity.base.TicketActivityViewModel
import se.tormevik.washington.databinding.FragmentTicketAztecNimBinding
import se.tormevik.washington.databinding.TicketAztecBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.popBackStackSafely
import se.tormevik.washington.fragment.showToast
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.injection.ServiceFactory
import se.tormevik.washington.ticket.TicketDisplayViewModel
import se.tormevik.washington.ticket.getState
import se.tormevik.washington.ticket.isJustActivated
import se.tormevik.washington.ticket.isRecentlyReceived
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.mtb.AztecBitmapUtils
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.model.TicketViewModel
import se.tormevik.washington.data.model.purchase.TravelerType

class TicketAztecFragment : WashingtonBaseFragment() {

    /**
     * After onCreateView exactly one of these two bindings is set, so every method works through
     * whichever is non-null with ?.let.
     */
    private var primaryBinding: TicketAztecBinding? = null
    private var secondaryBinding: FragmentTicketAztecNimBinding? = null
    /**
     * Scoped to this fragment, while activityViewModel is shared with the hosting activity and
     * carries the sync flag and refresh requests.
     */
    private val aztecViewModel: TicketDisplayViewModel by viewModels()
    private val activityViewModel: TicketActivityViewModel by activityViewModels()

    private val navArgs: TicketAztecFragmentArgs by navArgs()

    private var currentTicket: TicketViewModel? = null
    private var showingAztec = false
    private var errorShown = false
    /**
     * Computed from the barcode container in onCreateView and passed to every bitmap build, so no
     * barcode can be built before the view exists.
     */
    private var aztecSize = 0

    /**
     * Counts refreshRunnable ticks, one per second, since the last poll and is compared with
     * refreshIntervalSeconds in pollTicketRefresh.
     */
    private var refreshCounter = 0
    /**
     * Set again on each new payload and checked by pollTicketRefresh before a periodic push.
     */
    private var pendingRefresh = true
    /**
     * Cleared once a ticket is judged stale or expired, which stops polling and pushes until
     * bindLoadedTicket sets it back for a new payload.
     */
    private var allowAztecRefresh = true
    /**
     * Remembers the last barcode height so layout params are only rewritten when the height
     * changes; 0 means no bitmap yet.
     */
    private var lastBitmapHeight = 0

    /**
     * Whole seconds taken from refreshMillis; the conversion truncates, so 30000 ms gives 30.0 and
     * 1500 ms gives 1.0.
     */
    private var refreshIntervalSeconds = 0.0

    // Whether we have requested ticket to be refreshed
    private var ticketRequested = false

    /**
     * Keeps registration paired, so repeated onStart or onStop calls never register twice or
     * unregister a receiver that is not registered, which Android rejects with an exception.
     */
    private var receiverRegistered = false
    private var allowBack = false
    /**
     * Decides which binding onCreateView inflates and what usesCustomToolbar reports.
     */
    private var useLegacyLayout = AppContainer.isNimVersion()

    private val aztecEnabled = true

    /**
     * Registers on the activity rather than the fragment, so unregistering must also go through
     * requireActivity; RECEIVER_NOT_EXPORTED limits it to the app's own broadcasts.
     */
    private fun registerTicketReceiver() {
        if (!receiverRegistered) {
            val filter = IntentFilter("se.tormevik.washington.TICKETS_UPDATED").apply {
                addAction("se.tormevik.washington.AZTEC_UPDATED")
                addAction("se.tormevik.washington.DEVICE_KEY_UPDATED")
                addAction("se.tormevik.washington.TICKET_SYNC_FAILED")
            }
            ContextCompat.registerReceiver(requireActivity(), ticketUpdateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            receiverRegistered = true
        }
    }

    private fun unregisterTicketReceiver() {
        if (receiverRegistered) {
            requireActivity().unregisterReceiver(ticketUpdateReceiver)
            receiverRegistered = false
        }
    }

    /**
     * Matches the action string: an Aztec update reloads only when its ticketId extra equals this
     * screen's ticket, a device key update re-pushes the current ticket, and a tickets update
     * reloads without signalRefresh.
     */
    private val ticketUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "se.tormevik.washington.AZTEC_UPDATED" -> {
                    val ticketId = intent.getStringExtra("ticketId")
                    if (navArgs.ticketId == ticketId) {
                        aztecViewModel.loadTicket(navArgs.ticketId, mtbUpdate = false, signalRefresh = true)
                    }
                }
                "se.tormevik.washington.DEVICE_KEY_UPDATED" -> {
                    pushTicket(currentTicket)
                    // Clearing the sync flag lets pollTicketRefresh push again, since it skips
                    // pushes while this flag is set.
                    activityViewModel.getSyncRequested().set(false)
                }
                "se.tormevik.washington.TICKETS_UPDATED" -> {
                    aztecViewModel.loadTicket(navArgs.ticketId, mtbUpdate = false, signalRefresh = false)
                }
            }
        }
    }

    /**
     * True for the primary layout and false for the legacy layout, which inflates its own toolbar.
     */
    override fun usesCustomToolbar(): Boolean {
        return !useLegacyLayout
    }

    override fun showToolbar(): Boolean {
        return allowBack
    }

    override val isPendingDismiss: Boolean
        get() = aztecEnabled

    override fun shouldTrackScreen(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once per fragment creation, so a changed refreshMillis applies only to later
        // instances.
        refreshIntervalSeconds = TimeUnit.MILLISECONDS.toSeconds(AppContainer.informationProvider.refreshMillis).toDouble()
    }

    /**
     * Picks the background by priority: no NTP time first, then just activated or recently
     * received, otherwise the default. Only the default case switches text color for dark mode;
     * for example a just-activated ticket gets ticketJustActivatedBackground and
     * ticketProminentText whether or not dark mode is on.
     */
    private fun applyPrimaryColors(binding: TicketAztecBinding, ticket: TicketViewModel) {
        val defaultTicket: Boolean
        val colorId = when {
            !NtpTimeManager.getInstance().isTimeAvailable() -> {
                defaultTicket = false
                R.color.ticketNotValidatedBackground
            }
            ticket.isJustActivated() || ticket.isRecentlyReceived() -> {
                defaultTicket = false
                R.color.ticketJustActivatedBackground
            }
            else -> {
                defaultTicket = true
                R.color.ticketDefaultBackground
            }
        }
        val backgroundColor = ContextCompat.getColor(
            binding.root.context,
            colorId
        )

        val foregroundColorID = if (defaultTicket) {
            if (binding.root.context.isDarkMode()) R.color.ticketProminentTextDefaultTicketDark else R.color.ticketProminentText
        } else R.color.ticketProminentText
        val foregroundColor = ContextCompat.getColor(
            binding.root.context,
            foregroundColorID
        )


        // Only the error text is recolored; the barcode image keeps its own background set in
        // onCreateView.
        binding.aztecContainer.aztecErrorText.setTextColor(foregroundColor)

        binding.ticketAztecScrollContent.setBackgroundColor(backgroundColor)

    }

    /**
     * Same priority order as applyPrimaryColors but with the Nim color resources, painting
     * binding.layout instead of the scroll content.
     */
    private fun applySecondaryColors(binding: FragmentTicketAztecNimBinding, ticket: TicketViewModel) {
        val context = binding.root.context
        val defaultTicket: Boolean
        val colorId = when {
            !NtpTimeManager.getInstance().isTimeAvailable() -> {
                defaultTicket = false
                R.color.ticketNotValidatedBackground
            }
            ticket.isJustActivated() || ticket.isRecentlyReceived() -> {
                defaultTicket = false
                R.color.ticketJustActivatedBackgroundNim
            }
            else -> {
                defaultTicket = true
                R.color.pageBackgroundColorNim
            }
        }
        val backgroundColor = ContextCompat.getColor(
            context,
            colorId
        )

        val foregroundColorID = if (defaultTicket) {
            if (binding.root.context.isDarkMode()) R.color.ticketProminentTextDefaultTicketDark else R.color.ticketProminentText
        } else R.color.ticketProminentText
        val foregroundColor = ContextCompat.getColor(
            binding.root.context,
            foregroundColorID
        )

        binding.aztecContainer.aztecErrorText.setTextColor(foregroundColor)
        binding.layout.setBackgroundColor(backgroundColor)
    }

    /**
     * Sets showingAztec so refreshRunnable will not recolor over the expired look. A borrowed
     * ticket, one without validTo, or one whose validTo is more than STALE_AFTER_MILLIS in the
     * past stops refresh and gets a locally built bitmap; unlike the check in refreshRunnable,
     * being borrowed alone is enough here.
     */
    private fun applyPrimaryExpired(binding: TicketAztecBinding, ticket: TicketViewModel) {
        showingAztec = true
        val validTo = ticket.validTo
        if (ticket.isBorrowed() || validTo == null || NtpTimeManager.getInstance().now().time - validTo.time
            > TicketDetailFragment.STALE_AFTER_MILLIS
        ) {
            allowAztecRefresh = false
            showAztecBitmap(AztecBitmapUtils.createAztecBitmap(context, aztecSize))
        }

        val backgroundColor = ContextCompat.getColor(
            binding.root.context,
            R.color.ticketExpiredBackground
        )

        binding.ticketAztecScrollContent.setBackgroundColor(backgroundColor)
    }

    /**
     * Mirrors applyPrimaryExpired for the legacy layout, building the bitmap with the fragment's
     * context and the color with the binding's context.
     */
    private fun applySecondaryExpired(binding: FragmentTicketAztecNimBinding, ticket: TicketViewModel) {
        val context = binding.root.context
        showingAztec = true
        val validTo = ticket.validTo
        if (ticket.isBorrowed() || validTo == null || NtpTimeManager.getInstance().now().time - validTo.time
            > TicketDetailFragment.STALE_AFTER_MILLIS
        ) {
            allowAztecRefresh = false
            showAztecBitmap(AztecBitmapUtils.createAztecBitmap(getContext(), aztecSize))
        }

        val backgroundColor = ContextCompat.getColor(
            context,
            R.color.ticketExpiredBackgroundNim
        )

        binding.layout.setBackgroundColor(backgroundColor)
    }


    /**
     * Inflates one of the two layouts. Both branches compute aztecSize and install the same retry
     * action on the error view: ask for a full ticket refresh when the MTB has expired, then let
     * the activity refresh if expired.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (useLegacyLayout) {
            val binding = FragmentTicketAztecNimBinding.inflate(inflater, container, false)
            val toolbar = binding.nimToolbar.toolbar
            toolbar.title = binding.root.context.getString(R.string.ticket_details_ticket_title)
            setupToolbarNavigation(toolbar, false)
            val container = binding.aztecContainer
            aztecSize =
                container.computeAztecSize()

            container.setupAztecErrorView {
                // Request ticket to be refreshed when its MTB has expired
                if (currentTicket?.isMtbExpired() == true) {
                    requestTicketRefresh()
                }
                activityViewModel.refreshIfExpired()
            }
            secondaryBinding = binding
            return binding.root
        }
        // The primary layout has its own close button and gives the barcode ImageView a fixed
        // background color.
        val binding = TicketAztecBinding.inflate(inflater, container, false)
        binding.closeButton.setOnClickListener {
            popBackStackSafely()
        }
        val imageView = binding.aztecContainer.root.findViewById<ImageView>(R.id.aztec)
        imageView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.ticketAztecBackground))

        // Precompute the size for rendering barcode
        val container = binding.aztecContainer
        aztecSize =
            container.computeAztecSize()

        container.setupAztecErrorView {
            // Request ticket to be refreshed when its MTB has expired
            if (currentTicket?.isMtbExpired() == true) {
                requestTicketRefresh()
            }
            activityViewModel.refreshIfExpired()
        }
        primaryBinding = binding
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Reloaded on each start, so changes broadcast while the receiver was unregistered are
        // still picked up.
        aztecViewModel.loadTicket(navArgs.ticketId, mtbUpdate = false, signalRefresh = false)
        registerTicketReceiver()
    }

    override fun onStop() {
        // Stops the once-a-second loop; only the primary layout's image is cleared here.
        unregisterTicketReceiver()
        (activity as? MainActivity)?.mainThreadHandler?.removeCallbacks(refreshRunnable)
        primaryBinding?.aztecContainer?.aztec?.setImageDrawable(null)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        observeViewModel()

        // Make sure views are rendered and force a refresh
        (activity as? MainActivity)?.mainThreadHandler?.post(refreshRunnable)
    }

    /**
     * One tick: with no ticket nothing runs and nothing is rescheduled, so the loop really starts
     * once bindLoadedTicket posts it. Active or used tickets get colors once per payload, a stale
     * check or a poll, and a new tick a second later.
     */
    private val refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            currentTicket?.let { ticket ->
                val now = NtpTimeManager.getInstance().now()
                if (ticket.isValidOn(now))
                    popBackStackSafely()
                // Only active or used tickets reschedule the tick; any other state ends the loop
                // until a new payload posts it again.
                if (ticket.isActive() || ticket.isUsed()) {
                    // Show ticket colors and construct barcode view if needed
                    if (!showingAztec) {
                        // Because showingAztec becomes true here or in the expired helpers, colors
                        // are applied only on the first tick after each payload.
                        if (ticket.isPastValidity()) {
                            showingAztec = true
                            primaryBinding?.let { applyPrimaryExpired(it, ticket) }
                            secondaryBinding?.let { applySecondaryExpired(it, ticket) }
                            bindLoadedTicket(ticket)
                        } else {
                            primaryBinding?.let { applyPrimaryColors(it, ticket) }
                            secondaryBinding?.let { applySecondaryColors(it, ticket) }
                        }
                    }

                    // Lent tickets skip both the stale check and polling, but still keep ticking.
                    val refreshBlocked = ticket.isLent()
                    if (allowAztecRefresh && !refreshBlocked) {
                        // Determine if ticket is stale
                        val validTo = ticket.validTo
                        // A ticket counts as stale when it is used and borrowed, when it has no
                        // validTo, or when more than STALE_AFTER_MILLIS has passed since validTo. Once
                        // stale, polling stops for good until a new payload arrives, and a locally
                        // created bitmap is shown instead of a pushed one.
                        val isStale = (ticket.isUsed() && ticket.isBorrowed())
                                || validTo == null || (now.time - validTo.time) > TicketDetailFragment.STALE_AFTER_MILLIS

                        if (isStale) {
                            allowAztecRefresh = false
                            showAztecBitmap(AztecBitmapUtils.createAztecBitmap(context, aztecSize))
                        } else {
                            pollTicketRefresh()
                        }
                    }
                    (activity as? MainActivity)?.mainThreadHandler?.postDelayed(this, 1000)
                }
            }
        }
    }

    /**
     * A null ticket is ignored, so callers may pass currentTicket before any payload has arrived.
     */
    private fun pushTicket(ticket: TicketViewModel?) {
        ticket?.let {
            aztecViewModel.refreshTicket(ticket)
        }
    }

    /**
     * Used for payloads flagged as MTB updates: stores and pushes without rebinding, and clears
     * ticketRequested so polling may push again.
     */
    private fun onTicketUpdated(ticket: TicketViewModel?) {
        currentTicket = ticket
        pushTicket(ticket)
        ticketRequested = false
    }

    /**
     * Example with an interval of 30.0: the counter climbs from 1 to 30, and on the tick where it
     * reads 30 it resets, may push, then becomes 1, so pushes come every 30 ticks. An interval of
     * 0.0 makes every tick eligible.
     */
    private fun pollTicketRefresh() {
        if (refreshCounter >= refreshIntervalSeconds) {
            refreshCounter = 0
            // The counter resets even when the push is skipped for an outstanding request or sync,
            // so a skipped push waits a whole interval.
            if (!ticketRequested && !activityViewModel.getSyncRequested().get() && pendingRefresh) {
                pushTicket(currentTicket)
            }
        }
        refreshCounter++
    }

    private fun observeViewModel() {
        // Observe the device key
        aztecViewModel.getTicketData().observe(viewLifecycleOwner, { deviceKey ->
            val expiryTime = deviceKey?.expiryTime?.let { TimeUnit.SECONDS.toMillis(it) } ?: 0L

            // Check the device key's lifetime
            if (expiryTime < (NtpTimeManager.getInstance().now().time)) {
                // errorShown is only ever set to true, so each error toast appears at most once
                // per fragment instance.
                if (!errorShown) {
                    showToast(R.string.category_ticket, R.string.action_aztec_error, R.string.label_aztec_missing_device_key)
                    errorShown = true
                }
                // Both containers are reset here, as in the MTB branch below.
                primaryBinding?.aztecContainer?.let { it.setAztecLoading(false) }
                secondaryBinding?.aztecContainer?.let { it.setAztecLoading(false) }
            } else if (currentTicket?.isMtbExpired() == true) {
                // The current ticket has an expired MTB
                if (!errorShown) {
                    showToast(R.string.category_ticket, R.string.action_aztec_error, R.string.label_aztec_missing_mtb)
                    errorShown = true
                }
                primaryBinding?.aztecContainer?.let { it.setAztecLoading(false) }
                secondaryBinding?.aztecContainer?.let { it.setAztecLoading(false) }
            } else {
                currentTicket?.let {
                    // A barcode is built only with a valid device key and an MTB that has not
                    // expired; the result arrives through getAztecBitmap below.
                    aztecViewModel.loadAztecBitmap(it, aztecSize)
                }
            }
        })

        aztecViewModel.getAztecBitmap().observe(viewLifecycleOwner, {
            showAztecBitmap(it)
        })

        // MTB-update messages only store and push the ticket, while all other messages go through
        // the full bindLoadedTicket.
        aztecViewModel.getMessageData().observe(
            viewLifecycleOwner,
            {
                it?.let { message ->
                    if (message.mtbUpdate)
                        onTicketUpdated(message.ticketViewModel)
                    else
                        bindLoadedTicket(message.ticketViewModel)
                }
            }
        )
    }

    /**
     * A null payload while the requested ticket is shown leaves the screen; the method then
     * continues, and the let below is skipped.
     */
    private fun bindLoadedTicket(viewModel: TicketViewModel?) {
        if (currentTicket?.id == navArgs.ticketId &&
            viewModel == null) {
            popBackStackSafely()
        }

        viewModel?.let { loadedTicket ->
            currentTicket = loadedTicket
            allowAztecRefresh = true

            // Reset aztec visibility on new ticket payloads
            showingAztec = false

            // Refresh poller
            pendingRefresh = true

            val status = loadedTicket.getState()

            if (status == TicketStatus.BLOCKED || status == TicketStatus.EXPIRED)
                // Leaving the screen does not return, so a blocked or expired ticket is still
                // bound and colored below.
                popBackStackSafely()

            primaryBinding?.let { binding ->
                ViewUtils.setVisible(binding.discountIndicator, viewModel.travelers.orEmpty().any { TravelerType.fromValue(it.travellerType) != TravelerType.getDefault() })

                // Apply screen brightness for the ticket status
                ServiceFactory.applyScreenBrightness(
                    requireActivity(),
                    status,
                    true,
                    AppContainer.getAppStorageProvider().getTotalPrice()
                )
                // Apply background according to ticket state and background color according to time validation
                if (loadedTicket.isActive()) {
                    applyPrimaryColors(binding, loadedTicket)
                } else if (loadedTicket.isUsed()) {
                    applyPrimaryExpired(binding, loadedTicket)
                }
            }
            secondaryBinding?.let { binding ->
                ViewUtils.setVisible(binding.discountIndicator, viewModel.travelers.orEmpty().any { TravelerType.fromValue(it.travellerType) != TravelerType.getDefault() })

                // Apply screen brightness for the ticket status
                ServiceFactory.applyScreenBrightness(
                    requireActivity(),
                    status,
                    true,
                    AppContainer.getAppStorageProvider().getTotalPrice()
                )
                if (loadedTicket.isActive()) {
                    applySecondaryColors(binding, loadedTicket)
                } else if (loadedTicket.isUsed()) {
                    applySecondaryExpired(binding, loadedTicket)
                }
            }

            // Set up the barcode when the ticket is active or used
            if (loadedTicket.isActive() || loadedTicket.isUsed()) {
                // The primary container wins when both exist; showAztecBitmap picks the same way.
                val container = primaryBinding?.aztecContainer ?: secondaryBinding?.aztecContainer
                container?.let {
                    ViewUtils.resetView(it.root)
                    val updateDate = loadedTicket.getLastAddonDate()
                    val mtbValidDate = loadedTicket.getMtbStartDate()
                    if (allowAztecRefresh) {
                        if (!loadedTicket.isLent()) {
                            // A full refresh is needed when the MTB has expired or its start date
                            // is earlier than the last addon date, meaning an addon arrived after
                            // the MTB; the loader stays visible until new data comes. Otherwise
                            // the ticket is pushed for a fresh barcode.
                            if (loadedTicket.isMtbExpired() || (updateDate != null && mtbValidDate != null && mtbValidDate.before(updateDate))) {
                                it.setAztecLoading(true)
                                // Request ticket to be refreshed
                                requestTicketRefresh()
                            } else {
                                pushTicket(loadedTicket)
                            }
                        }
                    }

                    (activity as? MainActivity)?.mainThreadHandler?.removeCallbacks(refreshRunnable)
                    (activity as? MainActivity)?.mainThreadHandler?.post(refreshRunnable)
                }
            }
        }
    }

    /**
     * No-op without a current ticket; ticketRequested stays true until onTicketUpdated, blocking
     * periodic pushes in the meantime.
     */
    private fun requestTicketRefresh() {
        currentTicket?.let {
            ticketRequested = true
            activityViewModel.deleteTicket(it.id)
        }
    }


    /**
     * Returns early when the activity is finishing or no ticket is loaded. A null bitmap only
     * hides the loader, and a ticket that is neither active nor used gets an empty image.
     */
    fun showAztecBitmap(aztecBitmap: Bitmap?) {
        val container = primaryBinding?.aztecContainer ?: secondaryBinding?.aztecContainer
        container?.let {
            if (activity?.isFinishing == true)
                return

            val ticket = currentTicket ?: return

            if (aztecBitmap == null) {
                it.setAztecLoading(false)
            } else if (ticket.isActive() || ticket.isUsed()) {
                // The image view is sized to the bitmap plus the padding dimension on both axes,
                // so a 300 px bitmap with 16 px padding gives 316 by 316; only a height change
                // triggers this.
                if(lastBitmapHeight != aztecBitmap.height) {
                    (it.aztec.layoutParams as FrameLayout.LayoutParams).let {
                        it.height = aztecBitmap.height + resources.getDimensionPixelOffset(R.dimen.ticket_aztec_padding)
                        it.width = aztecBitmap.width + resources.getDimensionPixelOffset(R.dimen.ticket_aztec_padding)
                    }
                    // Assigning the params back is what makes the view lay itself out again with
                    // the new size.
                    it.aztec.layoutParams = it.aztec.layoutParams
                    lastBitmapHeight = aztecBitmap.height
                }
                it.aztec.setImageBitmap(aztecBitmap)
                it.showAztecImage()
            } else {
                container.aztec.setImageBitmap(null)
                container.showAztecImage()
            }
        }

    }
}
