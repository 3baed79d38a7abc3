/*
 * Shows the traffic-tracking settings screen as one list built with ConcatAdapter: a notification
 * info card, a subheader, one row per journey subscription and an "add" text item. Data comes from
 * an InboxViewModel stored in the activity, so other fragments of the same activity can share it.
 * The view is built in onCreateView, observers attach in onViewCreated, and the data refreshes on
 * resume, when the activity reports coming online, and on retry from the progress indicator.
 * Tapping a row opens a bottom sheet for that subscription. The remove action opens a confirmation
 * dialog whose result comes back under "KEY_CONFIRM_SUBSCRIPTION_REMOVAL" with the subscription
 * id.
 */
package se.tormevik.washington.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.TrafficTrackingSettingsBinding
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.openNotificationSettings
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.activity.base.LoadingStateListener
import se.tormevik.washington.dialog.showDialogFromResIds
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.inbox.InboxViewModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.notification.MyJourneyNotificationHandler
import se.tormevik.washington.view.InfoCardAdapter
import se.tormevik.washington.view.JourneyTrackingFragment
import se.tormevik.washington.view.NoOpErrorCallbacks
import se.tormevik.washington.view.SubHeaderAdapter
import se.tormevik.washington.view.model.EmptyState
import se.tormevik.washington.view.model.SubscriptionViewModel

class TrafficTrackingSettingsFragment : WashingtonBaseFragment(),
    LoadingStateListener {

    /**
     * Set only between onCreateView and onDestroyView, so observers reach the views through safe
     * calls.
     */
    private var binding: TrafficTrackingSettingsBinding? = null

    override fun shouldTrackScreen() = false

    /**
     * Called through the listener that onResume registers on BaseActivity; only a change to online
     * triggers a refresh, and going offline does nothing.
     */
    override fun onLoadingChanged(online: Boolean) {
        if (online) {
            viewModel.refresh()
        }
    }

    /**
     * All three lambdas use the activity, so the ViewModel outlives this fragment; requireActivity
     * throws if viewModel is first read while detached.
     */
    private val viewModelLazy = createViewModelLazy(
        InboxViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory },
    )

    private val viewModel by viewModelLazy

    /**
     * One instance is reused for every tapped row; its arguments are replaced before each show.
     */
    private val subscriptionFragment = JourneyTrackingFragment()

    /**
     * Starts visible; its title and text are swapped in updateNotificationCard.
     */
    private val notificationCard = InfoCardAdapter(
        R.string.traffic_tracking_notification_message_title,
        R.string.traffic_tracking_notification_message_text,
        R.string.content_description_link_phone_settings,
    ) { openNotificationSettings(AppContainer.applicationContext) }.apply { setVisible(true) }

    /**
     * The first lambda handles the remove action and the second a tap on a row.
     */
    private val subscriptionAdapter = SettingsItemAdapter({ showRemoveDialog(it) }) { subscription ->
        subscriptionFragment.arguments = Bundle().apply {
            // Each tap rebuilds the bundle with a null journey and the tapped subscription, so
            // nothing carries over from an earlier tap.
            putSerializable("TRACKING_JOURNEY", null)
            putSerializable("SUBSCRIPTION", subscription)
        }

        showBottomSheet(subscriptionFragment)
    }

    /**
     * Its visibility is set by the summaries observer, so it shows only while at least one
     * subscription exists.
     */
    private val subheaderItem = SubHeaderAdapter(R.string.messages_my_journey_subscriptions_subheader)

    private val addItem = SubHeaderAdapter(
        R.string.traffic_tracking_add_message_text,
        R.layout.nim_text_item
    ).apply { setVisible(true) }

    private fun observeViewModel() {

        /* Set listener for dialog removal confirmation. */
        activity?.supportFragmentManager?.setFragmentResultListener(
            "KEY_CONFIRM_SUBSCRIPTION_REMOVAL",
            this
        ) { requestKey: String, bundle: Bundle ->
            onRemovalConfirmed(requestKey, bundle)
        }

        // While the activity reports a connection, the indicator renders EmptyState; otherwise it
        // renders the model's loading state.
        viewModel.syncState.observe(viewLifecycleOwner) { loadingModel ->
            binding?.progressIndicator?.render(
                if ((activity as? BaseActivity)?.isConnected() == true) EmptyState() else loadingModel
            )
        }

        viewModel.summaries.observe(viewLifecycleOwner) { summaries ->
            subscriptionAdapter.submitList(summaries)
            subheaderItem.setVisible(summaries.isNotEmpty())
        }
    }

    private fun onRemovalConfirmed(requestKey: String, bundle: Bundle) {
        // A missing key reads as false, so a dismissed dialog does nothing; a missing id would
        // read as 0.
        if (bundle.getBoolean("KEY_CONFIRM_SUBSCRIPTION_REMOVAL") == true) {
            val subscriptionId = bundle.getInt("SUBSCRIPTION_ID")
            viewModel.fetchItem(subscriptionId)
        }
    }

    /**
     * Checks both journey and message notifications. Because it runs on every resume, coming back
     * from the system settings updates the card.
     */
    private fun updateNotificationCard() {
        val context = requireContext()
        if (MyJourneyNotificationHandler.shouldPromptForNotifications(
                context,
                includeJourney = true,
                includeMessages = true
            )
        ) {
            notificationCard.setLabelResIds(
                R.string.notification_disabled_message_title,
                R.string.traffic_tracking_notification_disabled_more_message_text
            )
        } else {
            notificationCard.setLabelResIds(
                R.string.traffic_tracking_notification_message_title,
                R.string.traffic_tracking_notification_message_text
            )
        }
    }

    /**
     * The bundle travels with the dialog result, so if id 42 is put here, onRemovalConfirmed reads
     * 42.
     */
    private fun showRemoveDialog(item: SubscriptionViewModel) = showDialogFromResIds(
        R.string.messages_my_journey_remove_tracking_dialog_header,
        R.string.messages_my_journey_remove_tracking_dialog_text_copy,
        true,
        R.string.dialog_confirm,
        "KEY_CONFIRM_SUBSCRIPTION_REMOVAL",
        R.string.dialog_abort,
        Bundle().apply { putInt("SUBSCRIPTION_ID", item.subscriptionId) }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = TrafficTrackingSettingsBinding.inflate(inflater, container, false)

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            // The list order follows the order of this list: card, subheader, rows, add item.
            adapter = ConcatAdapter(
                listOf(
                    notificationCard,
                    subheaderItem,
                    subscriptionAdapter,
                    addItem
                )
            )
        }

        binding.progressIndicator.setCallback(object : NoOpErrorCallbacks() {
            override fun onConfirm() {
                viewModel.refresh()
            }
        })

        binding.appBar.toolbar.title = getString(R.string.settings_traffic_tracking)
        setupToolbarNavigation(binding.appBar.toolbar, false)

        // Stored only after setup, so observers never see a half-configured binding.
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.setListener(this)
        // Refreshes each time the screen returns to the foreground, not just on first show.
        viewModel.refresh()

        updateNotificationCard()
    }

    override fun onStart() {
        super.onStart()
        activity?.let {
            // shouldTrackScreen returns false, so the screen is reported here with its own name
            // resource.
            AppContainer.analyticsTracker.trackScreen(it, R.string.screen_traffic_tracking_settings)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, which exists only once the view is created.
        observeViewModel()
    }
}
