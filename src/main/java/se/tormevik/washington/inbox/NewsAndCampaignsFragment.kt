/*
 * Shows one inbox tab that lists news and offers in a single RecyclerView, built from a
 * concatenation of a news header, news rows, an offers header, offer rows and an empty-state box.
 * The activity-scoped InformationViewModel emits a combined result, and the observer fills both
 * lists, sets which headers and empty box are visible, then scrolls to the row matching
 * notificationTag if one is set. Tapping a purchase offer posts a fragment result on the
 * activity's fragment manager, which this fragment also listens for to show a dialog or open the
 * ticket configurator. isPendingRefresh decides whether loads are forced.
 */
package se.tormevik.washington.inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.databinding.FragmentNewsAndCampaignsBinding
import se.tormevik.washington.dialog.showDialog
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.information.InformationViewModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.InformationBoxAdapter
import se.tormevik.washington.view.NoOpErrorCallbacks
import se.tormevik.washington.view.SubHeaderAdapter
import se.tormevik.washington.view.model.EmptyState
import se.tormevik.washington.view.model.InfoObjectViewModel
import se.tormevik.washington.view.model.LoadingState

class NewsAndCampaignsFragment : BaseInboxFragment() {

    companion object Companion : Any() {
        private const val OFFER_ITEM_KEY = "OFFER_ITEM"
        private const val NEWS_TO_TICKET_KEY = "NEWS_TO_TICKET_CONFIGURATOR"
        private const val PURCHASE_TYPE = "purchase"

        fun newInstance(): NewsAndCampaignsFragment = NewsAndCampaignsFragment()
    }

    /**
     * Last delivered lists, kept so scrollToSelectedItem can search them; null before the first
     * emission and then treated as empty.
     */
    private var newsItems: kotlin.collections.List<InfoObjectViewModel>? = null

    private var offerItems: kotlin.collections.List<InfoObjectViewModel>? = null

    /**
     * Forces a reload and flags the next refreshContent to force as well.
     */
    override fun onNotificationTagChanged(tag: String) {
        getViewModel().loadInfo(forceUpdate = true)
        isPendingRefresh = true
    }

    /**
     * Only a switch to online triggers a reload; going offline does nothing here.
     */
    override fun onLoadingChanged(online: Boolean) {
        if (online) refreshContent()
    }

    private var binding: FragmentNewsAndCampaignsBinding? = null

    private val viewModel by activityViewModels<InformationViewModel>()

    /**
     * Replaced in onCreate, which runs before onCreateView attaches it to the list.
     */
    private var concatAdapter = ConcatAdapter()
    private val newsHeaderAdapter: SubHeaderAdapter = SubHeaderAdapter(R.string.messages_news_sub_title)
    private val newsAdapter: InboxAdapter = InboxAdapter()

    private val offersHeaderAdapter: SubHeaderAdapter = SubHeaderAdapter(R.string.messages_offers_sub_title)
    private val offersAdapter: ClickableInboxAdapter = ClickableInboxAdapter{ publishOfferResult(it) }

    private val emptyAdapter = InformationBoxAdapter(R.string.news_offers_empty_desc).apply { hasHeader = true }

    override val messageType: kotlin.String = "NEWS_AND_CAMPAIGNS"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // findSelectedIndex depends on this order: news header, news rows, offers header, offer
        // rows.
        concatAdapter = ConcatAdapter(
            listOf(
                newsHeaderAdapter,
                newsAdapter,
                offersHeaderAdapter,
                offersAdapter,
                emptyAdapter
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentNewsAndCampaignsBinding.inflate(
            inflater, container, false
        ).apply {
            list.adapter = concatAdapter
            // This retry reads isPendingRefresh when the user confirms, not when the view is
            // built; refreshContent later swaps it for a callback with a fixed value.
            progressIndicator.setCallback(object : NoOpErrorCallbacks() {
                override fun onConfirm() {
                    viewModel.loadInfo(isPendingRefresh)
                }
            })
            binding = this
        }
        observeViewModel()
        // Cleared after the view is built, so later refreshes are not forced unless a new tag
        // arrives.
        isPendingRefresh = false
        return binding?.root
    }

    override fun onPause() {
        super.onPause()
        InboxViewedStateManager.markDeviationsAsUnread()
    }

    override fun onResume() {
        super.onResume()
        refreshContent()
    }

    private fun refreshContent() {
        // Copied so the retry callback repeats the same kind of load as this refresh, even if
        // isPendingRefresh changes meanwhile.
        val forceUpdate = isPendingRefresh
        binding?.progressIndicator?.setCallback(object : NoOpErrorCallbacks() {
            override fun onConfirm() {
                viewModel.loadInfo(forceUpdate)
            }
        })
        viewModel.loadInfo(forceUpdate)
    }

    @JvmName("informationViewModel")
    private fun getViewModel(): InformationViewModel {
        return viewModel
    }

    private fun scrollToSelectedItem() {
        // clearNotification runs whether the item was found or not, so the snackbar is shown for a
        // missing item.
        if (notificationTag != null) {
            val news = newsItems ?: emptyList()
            val offers = offerItems ?: emptyList()
            val position = findSelectedIndex(news, offers)
            if (position != RecyclerView.NO_POSITION) {
                val list = binding?.list
                val scrollView = binding?.nestedScrollView
                if (list != null && scrollView != null) {
                    scrollWhenLaidOut(list, scrollView, position)
                }
            } else {
                showUnavailableMessage()
            }
            clearNotification()
        }
    }

    // Adapter positions include the section header rows in front of each list.
    private fun findSelectedIndex(
        news: List<InfoObjectViewModel>,
        offers: List<InfoObjectViewModel>
    ): Int {
        if (notificationTag == null) return RecyclerView.NO_POSITION

        // Ids are compared as strings with the tag. Example: with 3 news items and the tag
        // matching offer 1, rows are header 0, news 1 to 3, offers header 4, offer 0 at 5, so 1 +
        // 3 + 2 = 6. With no news the news header is hidden, so offer 1 is at 2.
        val newsIndex = news.indexOfFirst { it.id.toString() == notificationTag }
        if (newsIndex > -1) return newsIndex + 1

        val offerIndex = offers.indexOfFirst { it.id.toString() == notificationTag }
        if (offerIndex > -1) {
            return if (news.isNotEmpty()) offerIndex + news.size + 2 else offerIndex + 1
        }

        return RecyclerView.NO_POSITION
    }

    private fun showUnavailableMessage() {
        ViewUtils.showSnackbar(binding!!.root, R.string.messages_message_not_available)
    }

    private fun publishOfferResult(offerItem: InfoObjectViewModel) {
        // Offers with any other action do nothing when tapped.
        if (PURCHASE_TYPE == offerItem.action) {
            activity?.supportFragmentManager?.setFragmentResult(
                NEWS_TO_TICKET_KEY,
                bundleOf(OFFER_ITEM_KEY to offerItem.actionParameterId)
            )
        }
    }

    //region Observers
    private fun observeViewModel() {
        viewModel.newsLoadingLiveData.observe(viewLifecycleOwner) { status ->
            binding?.progressIndicator?.let { indicator ->
                val state: LoadingState? = if ((activity as? BaseActivity)?.isConnected() == true) EmptyState() else status
                indicator.render(state!!)
            }
        }

        viewModel.newsAndCampaignsLiveData.observe(viewLifecycleOwner) { news ->
            newsItems = news.news
            offerItems = news.offers

            newsAdapter.submitList(news.news)
            newsHeaderAdapter.setVisible(news.news.isNotEmpty())

            offersAdapter.submitList(news.offers)
            offersHeaderAdapter.setVisible(news.offers.isNotEmpty())

            // The empty box replaces both sections only when the whole result is empty.
            emptyAdapter.setVisible(news.isEmpty)

            // An empty result skips scrolling, so a pending tag waits for a later, non-empty
            // emission.
            if (!news.isEmpty) {
                scrollToSelectedItem()
            }
        }

        // Registered on the activity's manager with this fragment as lifecycle owner, so it
        // receives both the offer click result and the dialog's reply under the same key.
        activity?.supportFragmentManager?.setFragmentResultListener(
            NEWS_TO_TICKET_KEY,
            this
        ) { _, bundle ->
            when {
                // With a purchase still pending and no flag in the bundle, the dialog is shown
                // first. The dialog's result comes back under this same key, which leads to the
                // navigation branch below.
                AppContainer.verifyStatusHandler.hasPendingTickets() && !bundle.containsKey(
                    NEWS_TO_TICKET_KEY
                ) -> this@NewsAndCampaignsFragment.showDialog(NEWS_TO_TICKET_KEY)
                // An offer click bundle has no flag, so getBoolean returns false and the app
                // navigates with the campaign id from OFFER_ITEM_KEY. A bundle whose flag is true
                // matches neither branch and is ignored.
                !bundle.getBoolean(NEWS_TO_TICKET_KEY, false) -> {
                    InboxFragmentDirections.actionToTicketConfigurator()
                        .setCampaignId(bundle.getString(OFFER_ITEM_KEY))
                        .setParent(R.id.inboxFragment)
                        .let { navigateToDestination(R.id.inboxFragment, it) }
                }
            }
        }
    }
    //endregion
}
