/*
 * Shows the journey-subscription inbox as one list, built from seven adapters chained in a
 * ConcatAdapter whose order sets both what is displayed and the scroll positions. Data comes from
 * an InboxViewModel shared across the activity: observers started in onViewCreated push its
 * messages, items and summaries into the adapters. Before submission, each entry's isNew flag is
 * looked up in InboxViewState, and onPause clears the personal flags. After the deviation list
 * commits new items, the view scrolls to the entry matching the current notification tag.
 */
package se.tormevik.washington.inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.openNotificationSettings
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.notification.MyJourneyNotificationHandler
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.InfoCardAdapter
import se.tormevik.washington.view.InformationBoxAdapter
import se.tormevik.washington.view.NoOpErrorCallbacks
import se.tormevik.washington.view.SubHeaderAdapter
import se.tormevik.washington.view.model.EmptyState
import se.tormevik.washington.databinding.FragmentDeviationsBinding

/**
 * Inbox tab showing messages and prognoses for the user's journey subscriptions.
 */
class MyJourneyInboxFragment : BaseInboxFragment() {

    /**
     * Scoped to the activity, so other fragments in the same activity work on the same instance
     * and its loaded data.
     */
    private val viewModel: InboxViewModel by activityViewModels()
    /**
     * Set only while a view exists; callbacks that may run after onDestroyView use binding? and
     * skip their work once it is null.
     */
    private var binding: FragmentDeviationsBinding? = null

    /**
     * Starts empty so the property is never null; onCreate replaces it with the full adapter chain
     * before any view is created.
     */
    private var adapter = ConcatAdapter()
    private val emergencySubheader: SubHeaderAdapter = SubHeaderAdapter(R.string.messages_my_journey_emergency_subheader)
    /**
     * Tapping a message asks the view model to fetch the item for that message's
     * deviationSubscriptionId.
     */
    private val journeyAdapter = MessageListAdapter { data -> viewModel.fetchItem(data.deviationSubscriptionId) }
    private val prognosisSubheader: SubHeaderAdapter = SubHeaderAdapter(R.string.messages_my_journey_prognosis_subheader)
    /**
     * scrollToSelectedTag finds this adapter by its type, so it must stay the first
     * DeviationListAdapter in the chain.
     */
    private val separatorAdapter = DeviationListAdapter()
    private val notificationBanner: InfoCardAdapter = InfoCardAdapter(
        R.string.notification_disabled_message_title,
        R.string.traffic_tracking_notification_disabled_message_text,
        R.string.content_description_link_phone_settings
    ) { openNotificationSettings(AppContainer.applicationContext) }
        .apply { cardWithoutHeader = true }
    /**
     * Tapping the box posts an empty-bundle fragment result on the activity's fragment manager;
     * nothing is sent if the fragment is detached.
     */
    private val subscriptionsAdapter = InformationBoxAdapter(R.string.messages_my_journey_subscriptions_handle) {
        publishJourneyDetailsResult()
    }
    private val emptyViewAdapter = InformationBoxAdapter(R.string.messages_my_journey_empty_view_text)

    /**
     * On the first resume the observers have not yet delivered lists, so the re-mapping in
     * onResume is skipped.
     */
    private var isFirstResume = true

    override val messageType: String
        get() = SCREEN_TAG

    /**
     * Cancels the system notification for this tag on the journey channel, then reloads for that
     * tag; the callback shows a snackbar when the deviation cannot be shown.
     */
    override fun onNotificationTagChanged(tag: String) {
        AppContainer.notificationHandler.cancelTaggedNotification(tag, MyJourneyNotificationHandler.journeyChannel)
        viewModel.sendNotification(true, tag) {
            showDeviationUnavailable()
        }
        clearNotification()
    }

    /**
     * Reloads only when connectivity returns; going offline keeps the current content.
     */
    override fun onLoadingChanged(isOnline: Boolean) {
        if (isOnline) {
            viewModel.sendNotification(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The chain is built once per fragment instance, so it is reused when the view is
        // recreated.
        adapter = ConcatAdapter(
            notificationBanner,
            emergencySubheader,
            journeyAdapter,
            prognosisSubheader,
            separatorAdapter,
            subscriptionsAdapter,
            emptyViewAdapter
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val inflatedBinding = FragmentDeviationsBinding.inflate(inflater, container, false)
        inflatedBinding.list.adapter = adapter
        // The indicator's confirm action retries loading with the same arguments as a reconnect.
        inflatedBinding.progressIndicator.setCallback(object : NoOpErrorCallbacks() {
            override fun onConfirm() {
                viewModel.sendNotification(true)
            }
        })
        binding = inflatedBinding
        return inflatedBinding.root
    }

    override fun onDestroyView() {
        // Cleared before super so nothing touches the binding while the view is torn down.
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        InboxViewState.clearNewPersonalDeviations()
    }

    override fun onResume() {
        super.onResume()
        // On later resumes the current lists are resubmitted so isNew reflects anything viewed
        // while the fragment was paused.
        if (!isFirstResume) {
            journeyAdapter.submitList(
                viewModel.messages.value.orEmpty().map { it.copy(isNew = InboxViewState.isPersonalViewed(it.id)) }
            )
            separatorAdapter.submitList(
                viewModel.items.value.orEmpty().map { it.copy(isNew = InboxViewState.isEmergencyViewed(it.id)) }
            )
        }
        isFirstResume = false
        viewModel.sendNotification()
        notificationBanner.setVisible(
            MyJourneyNotificationHandler.shouldPromptForNotifications(requireContext(), true)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun scrollToSelectedTag(boundBinding: FragmentDeviationsBinding) {
        if (notificationTag != null) {
            val items = viewModel.items.value
            // indexOfFirst returns -1 when no item has the tag; that value and a null item list
            // both skip scrolling.
            val index = items?.indexOfFirst { it.tag == notificationTag }
            if (index != null && index >= 0) {
                val layoutManager = boundBinding.list.layoutManager
                layoutManager?.let {
                    // Offset by the items of all adapters placed before the deviation list
                    var adapterOffset = 0
                    // Sums itemCount over every adapter before the first DeviationListAdapter. For
                    // example, banner 1 + subheader 1 + 3 messages + prognosis subheader 1 gives
                    // an offset of 6, so a tagged item at index 2 scrolls to position 8.
                    val journeyIndex = adapter.adapters.takeWhile { !(it is DeviationListAdapter) }
                    journeyIndex.forEach { item -> adapterOffset += item.itemCount }
                    it.scrollToPosition(adapterOffset + index)
                }
                // Gets the list index rather than the offset position, together with the nested
                // scroll view.
                scrollWhenLaidOut(boundBinding.list, boundBinding.nestedScrollView, index)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            binding?.progressIndicator?.let { indicator ->
                val baseActivity = activity as? BaseActivity
                // While the activity reports a connection, an EmptyState is rendered in place of
                // the emitted load state.
                indicator.render(
                    if (baseActivity?.isConnected() == true) EmptyState() else state
                )
            }
        }
        viewModel.items.observe(viewLifecycleOwner) { items ->
            if (items.isNotEmpty()) {
                prognosisSubheader.setVisible(true)
            }
            val updatedItems = items.map { it.copy(isNew = InboxViewState.isEmergencyViewed(it.id)) }
            // Scrolling runs in the commit callback, so the tagged item's index refers to the list
            // the adapter now shows.
            separatorAdapter.submitList(updatedItems) {
                binding?.let { scrollToSelectedTag(it) }
            }
        }
        viewModel.messages.observe(viewLifecycleOwner) { data ->
            journeyAdapter.submitList(
                data.map { it.copy(isNew = InboxViewState.isPersonalViewed(it.id)) }
            )
            emergencySubheader.setVisible(data.isNotEmpty())
        }
        // With no summaries, only the empty-view box shows; otherwise the subscriptions box shows,
        // and the banner shows only if a prompt is also needed.
        viewModel.summaries.observe(viewLifecycleOwner) { data ->
            prognosisSubheader.setVisible(true)
            subscriptionsAdapter.setVisible(data.isNotEmpty())
            emptyViewAdapter.setVisible(data.isEmpty())
            notificationBanner.setVisible(
                data.isNotEmpty() && MyJourneyNotificationHandler.shouldPromptForNotifications(AppContainer.applicationContext)
            )
        }
        viewModel.getErrorMessage().observe(viewLifecycleOwner) { error ->
            binding?.root?.let {
                ViewUtils.showErrorSnackbar(AppContainer.localizedContext, it, error)
            }
        }
    }

    private fun showDeviationUnavailable() {
        binding?.root?.let {
            ViewUtils.showSnackbar(it, R.string.messages_my_journey_deviation_not_available)
        }
    }

    private fun publishJourneyDetailsResult() {
        val manager = activity?.supportFragmentManager
        manager?.setFragmentResult(JOURNEY_DETAILS_RESULT_KEY, Bundle())
    }

    companion object {
        private const val JOURNEY_DETAILS_RESULT_KEY = "INBOX_TO_JOURNEY_DETAILS"
        /**
         * Returned as messageType for the base fragment.
         */
        private const val SCREEN_TAG = "MY_JOURNEY"

        fun newInstance() = MyJourneyInboxFragment()
    }
}
