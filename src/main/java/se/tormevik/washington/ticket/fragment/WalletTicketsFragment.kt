package se.tormevik.washington.ticket.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.databinding.FragmentWalletBaseBinding
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.BaseTicketActions
import se.tormevik.washington.ticket.PurchaseCallbacks
import se.tormevik.washington.ticket.SpecialTicketsListener
import se.tormevik.washington.ticket.TicketAdapter
import se.tormevik.washington.ticket.TicketCallbacks
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.view.model.PurchasedTicketModel
import se.tormevik.washington.view.model.TicketViewModel

/**
 * Base of the wallet lists (home, unused, used): one list of ticket cards in the state
 * [getTicketViewState] names, in the home wallet with the buy row and links to the other lists.
 * Subclasses decide what a tap on a ticket does ([TicketCallbacks]).
 */
abstract class WalletTicketsFragment : BaseTicketFragment(), TicketCallbacks {

    /** Navigation id of this wallet screen. */
    abstract val fragmentId: Int

    /** The ticket state this list shows. */
    abstract fun getTicketViewState(): TicketStatus

    /** Whether a pull-to-refresh asks for a full sync. */
    open fun useFullSync(): Boolean = false

    /** Adapters shown after the tickets. */
    open fun getExtraAdapters(): List<RecyclerView.Adapter<*>> = emptyList()

    /** Where the buy row leads from this screen: the unused and the used tickets, and the configurator. */
    protected open val unusedTicketsDirections: NavDirections get() = WalletHomeFragmentDirections.unusedTicketsAction()
    protected open val usedTicketsDirections: NavDirections get() = WalletHomeFragmentDirections.usedTicketsAction()
    protected open fun configuratorDirections(campaignId: String?, historyData: PurchasedTicketModel? = null): NavDirections =
        WalletHomeFragmentDirections.ticketConfiguratorAction().setParent(fragmentId).setCampaignId(campaignId).setHistoryData(historyData)

    protected var binding: FragmentWalletBaseBinding? = null
    protected val walletViewModel: WalletViewModel by viewModels()
    /** The campaigns and the purchase history (recent purchases) that the app holds; one for the activity, as the history feeds one list. */
    private val offersViewModel: TicketListViewModel by activityViewModels()
    private var ticketAdapter: TicketAdapter? = null

    override val ticketFilter: TicketStatus get() = getTicketViewState()
    override val ticketType: Int get() = fragmentId
    override val ticketTabId: Int get() = fragmentId
    override val logTag: String get() = javaClass.simpleName
    override val progressIndicator get() = binding?.progressIndicator
    override val swipeRefreshLayout get() = binding?.ticketListSwipeRefresh
    override val contextMenuContainer: ViewGroup? get() = binding?.ticketsList

    override fun isFullSync(): Boolean = useFullSync()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentWalletBaseBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.ticketsList.layoutManager = LinearLayoutManager(binding.root.context)
        registerForContextMenu(binding.ticketsList)
        // The base class starts loading here, so the binding must exist first.
        super.onCreateView(inflater, container, savedInstanceState)

        // The ticket cards draw the shared pattern bitmap, so the list is built once it is loaded.
        syncViewModel.getTicketBitmapLive().observe(viewLifecycleOwner) { pattern ->
            if (pattern != null && ticketAdapter == null) bindTicketList(binding, pattern)
        }
        syncViewModel.loadTicketBitmap(R.drawable.ticket_pattern)
        syncViewModel.getRefreshEventLive().observe(viewLifecycleOwner) { walletViewModel.onRefresh() }
        // A verification or pending-ticket update brings the stored ticket and ends the ongoing purchase row.
        syncViewModel.getSyncEnabled().observe(viewLifecycleOwner) { loadTickets() }
        offersViewModel.purchasedTickets.observe(viewLifecycleOwner) { walletViewModel.tickets.value?.let { displayTickets(it) } }
        offersViewModel.ticketsLiveData.observe(viewLifecycleOwner) { walletViewModel.tickets.value?.let { displayTickets(it) } }
        // Every second the ticket cards redraw their countdown and loan (a list the sync changes keeps equal rows unbound).
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            while (true) { delay(1000); withContext(Dispatchers.Main) { ticketAdapter?.refreshTicketCards() } }
        }
        return binding.root
    }

    private fun bindTicketList(binding: FragmentWalletBaseBinding, pattern: Bitmap) {
        val adapter = TicketAdapter(getTicketViewState(), pattern, this, purchaseCallbacks, WalletActions(specialTicketsListener))
        ticketAdapter = adapter
        binding.ticketsList.adapter = ConcatAdapter(listOf(adapter) + getExtraAdapters())
        // Rows a sync adds at the top (an activated or borrowed ticket) bring the list back to its top, where they show.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (positionStart == 0) binding.ticketsList.scrollToPosition(0)
            }
        })
        walletViewModel.tickets.value?.let { displayTickets(it) }
    }

    override fun onDestroyView() {
        binding?.ticketsList?.adapter = null
        ticketAdapter = null
        binding = null
        super.onDestroyView()
    }

    override fun displayTickets(tickets: List<TicketViewModel>) {
        renderTickets(tickets, AppContainer.verifyStatusHandler.hasPendingTickets())
    }

    /** Shows [allTicketViewModels]; the adapter keeps those in this list's state. */
    open fun renderTickets(allTicketViewModels: List<TicketViewModel>, hasPendingTickets: Boolean) {
        walletViewModel.setTickets(allTicketViewModels)
        ticketAdapter?.submitTickets(
            allTicketViewModels,
            offersViewModel.purchasedTickets.value.orEmpty(),
            // The connect card, as the account page's row: while the phone holds tickets not in the account.
            getTicketViewState() == TicketStatus.ACTIVE && TicketManager.getInstance().isSyncInProgress(),
            offersViewModel.ticketsLiveData.value.orEmpty(),
            emptyList(),
            hasPendingTickets
        )
    }

    /** Lets the app bar collapse only while the list is long enough to scroll under it. */
    protected fun configureAppBarBehavior() {
        val binding = binding ?: return
        binding.ticketsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                    binding.appBarLayout.setExpanded(true, true)
                }
            }
        })
    }

    private val purchaseCallbacks = object : PurchaseCallbacks {
        override fun onStart() = navigateSafely(unusedTicketsDirections)
        override fun onSuccess() = navigateSafely(usedTicketsDirections)
        override fun onFailure() = loadTickets()
        override fun onPurchased(addedAddonModel: PurchasedTicketModel) = navigateSafely(configuratorDirections(null, addedAddonModel))
        override fun onClose() = navigateSafely(GlobalNavDirections.actionToConfirmDialog(getString(R.string.wallet_connect_tickets_title),
            getString(R.string.wallet_connect_tickets_info), getString(R.string.wallet_connect_tickets_confirm_caption),
            R.string.wallet_connect_tickets_abort_caption, "CONNECT_TICKETS", null, 0))
    }

    private val specialTicketsListener = object : SpecialTicketsListener {
        override fun onSpecialTicketsClick(ticketId: String?) = navigateSafely(configuratorDirections(ticketId))
        override fun onCancel() {}
        override fun onConfirm() = navigateSafely(configuratorDirections(null))
        override fun onRetry() = navigateSafely(unusedTicketsDirections)
        override fun onClose() = navigateSafely(usedTicketsDirections)
    }

    /** The buy row: buy a ticket, the unused tickets, the used tickets. */
    private class WalletActions(actions: SpecialTicketsListener) : BaseTicketActions(actions) {
        override val primaryAction: () -> Unit = { actions.onConfirm() }
        override val secondaryAction: () -> Unit = { actions.onRetry() }
        override val dismissAction: () -> Unit = { actions.onClose() }
    }

    /** The wallet list's state: the tickets last shown, and refresh and loading signals. */
    class WalletViewModel : ViewModel() {
        private val ticketList = MutableLiveData<List<TicketViewModel>>()
        val tickets: LiveData<List<TicketViewModel>> get() = ticketList
        val refreshEvent = SingleLiveEvent<Unit>()
        private val loadingState = MutableLiveData(false)
        val loading: LiveData<Boolean> get() = loadingState

        fun setTickets(tickets: List<TicketViewModel>) {
            ticketList.value = tickets
        }

        fun onRefresh() {
            refreshEvent.value = Unit
        }

        fun setLoading(loading: Boolean) {
            loadingState.value = loading
        }

        fun onTicketsRendered() {
            loadingState.value = false
        }
    }
}
