/*
 * Shows the deviations inbox as one RecyclerView list. The list is built from a ConcatAdapter
 * holding a sub header, the deviation rows, a notification info card and an empty-state box.
 * Lifecycle callbacks and the base class's online and notification-tag hooks ask
 * InformationViewModel to refresh deviations. Observers set up in onCreateView push the results
 * into the adapters and switch which sections are visible. When a notification tag is pending, a
 * non-empty result scrolls to the matching row or shows a snackbar, and then the tag is cleared.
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
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.databinding.FragmentDeviationsBinding
import se.tormevik.washington.dialog.listenForDialogResult
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.information.InformationViewModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.notification.BaseNotificationHandler
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.InfoCardAdapter
import se.tormevik.washington.view.InformationBoxAdapter
import se.tormevik.washington.view.NoOpErrorCallbacks
import se.tormevik.washington.view.SubHeaderAdapter
import se.tormevik.washington.view.model.Deviation
import se.tormevik.washington.view.model.EmptyState

class DeviationInboxFragment : BaseInboxFragment() {

    private val viewModel by activityViewModels<InformationViewModel>()
    private var binding: FragmentDeviationsBinding? = null

    /**
     * Replaced in onCreate with the four section adapters; onCreateView only attaches whatever
     * this field holds, so that replacement has to happen first.
     */
    private var concatAdapter: ConcatAdapter = ConcatAdapter()

    private val headerAdapter =
        SubHeaderAdapter(R.string.messages_urgent_disruptions_sub_title)

    /**
     * Follow toggles from a row are passed to applyFollow with the follow flag and that
     * deviation's tag.
     */
    private val deviationsAdapter = DeviationAdapter { isFollow, tag ->
        applyFollow(isFollow, tag)
    }

    private val messageAdapter = InfoCardAdapter(
        R.string.message_info_notification_message_title,
        R.string.message_info_notification_message_text,
        R.string.content_description_link_phone_settings,
        callback = { openNotificationSettings(AppContainer.applicationContext) }
    )
    /**
     * Visible only while the deviation list is null or empty; the deviations observer hides it
     * otherwise.
     */
    private val emptyStateAdapter =
        InformationBoxAdapter(R.string.message_info_empty_desc).also {
            it.hasHeader = true
        }

    override val messageType = "DEVIATIONS"

    /**
     * Dismisses the system notification for the new tag in the messages group, then refreshes with
     * true, the same flag onResume passes while a tag is pending.
     */
    override fun onNotificationTagChanged(tag: String) {
        AppContainer.notificationHandler.cancelTaggedNotification(tag, BaseNotificationHandler.messagesGroup)
        viewModel.refreshDeviations(true)
    }

    override fun onLoadingChanged(isOnline: Boolean) {
        // Going offline triggers nothing here, so the list keeps what it last showed.
        if(isOnline) viewModel.refreshDeviations()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This order is the row order on screen; findSelectedIndex adds one for the header row, so
        // placing another adapter before deviationsAdapter would shift the scroll target.
        concatAdapter = ConcatAdapter(
            headerAdapter,
            deviationsAdapter,
            messageAdapter,
            emptyStateAdapter,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentDeviationsBinding.inflate(inflater, container, false)

        binding?.list?.adapter = concatAdapter

        // The indicator's confirm action retries loading the deviations.
        binding?.progressIndicator?.setCallback(object : NoOpErrorCallbacks() {
            override fun onConfirm() = viewModel.refreshDeviations()
        })

        observeViewModel()

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that observers and snackbar calls running after the view is gone fall through
        // the null-safe binding calls.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        InboxViewedStateManager.markInboxAsUnread()
    }

    override fun onResume() {
        super.onResume()

        showNotificationPrompt()

        // Passes true only while a notification tag is pending.
        viewModel.refreshDeviations(notificationTag != null)
    }

    // Position in the concatenated list; the sub header takes the first row.
    private fun findSelectedIndex(deviationList: List<Deviation>): Int {
        // Example: a tag that matches the deviation at index 2 gives 3, while no match or no tag
        // at all gives -1.
        return notificationTag?.let { tag ->
            deviationList.indexOfFirst { it.tag == notificationTag }.let { if(it != -1) it + 1 else it }
        } ?: -1
    }

    /**
     * Following while message notifications are off stores nothing here. It opens a confirm dialog
     * under the request key "notifications disabled", and the listener in observeViewModel then
     * opens the notification settings. Unfollowing, or following with notifications on, goes
     * straight to the view model.
     */
    private fun applyFollow(isFollow: Boolean, deviationTag: String) {
        // Set before either branch, so the next deviation check fetches even when the dialog is
        // shown and nothing is stored.
        AppContainer.informationProvider.setInfoFetchReset(true)
        if (isFollow && !AppContainer.notificationHandler.areMessageNotificationsEnabled()) {
            val confirmDialogDirections = GlobalNavDirections.actionToConfirmDialog(
                getString(R.string.messages_notification_settings_title),
                getString(R.string.messages_notification_settings_message),
                getString(R.string.messages_notification_settings_ok_button),
                R.string.cancel_button_caption,
                "notifications disabled",
                null,
                0
            )
            navigateSafely(confirmDialogDirections)
        } else {
            viewModel.updateDeviationNotification(isFollow, deviationTag)
        }
    }

    /**
     * Scrolls to the deviation matching the notification tag, or shows a message when it is no longer available.
     */
    private fun scrollToSelectedDeviation() {

        // Acts only on a pending tag. clearNotification at the end of the block makes this happen
        // once per tag, whether the scroll or the snackbar ran.
        notificationTag?.let { tag ->
            val selectedIndex = findSelectedIndex(viewModel.deviationList)
            if (selectedIndex != -1) {
                val listView = binding?.list
                val nestedScrollView = binding?.nestedScrollView
                // Without either view nothing scrolls, but the tag is still cleared below.
                if (listView != null && nestedScrollView != null) {
                    scrollWhenLaidOut(listView, nestedScrollView, selectedIndex)
                }
            } else {
                showUnavailableMessage()
            }
            //clear notificationTag
            clearNotification()
        }
    }

    private fun observeViewModel() {
        // While the hosting BaseActivity reports a connection, the indicator renders an empty
        // state. Loading and error states therefore appear only offline or when the host is not a
        // BaseActivity, and in those cases the loading state must be non-null.
        viewModel.offersLoadingLiveData.observe(viewLifecycleOwner) { loadingState ->
            binding?.progressIndicator?.render(if (activity is BaseActivity && (activity as BaseActivity).isConnected()) EmptyState() else loadingState!!)
        }

        viewModel.deviationsLiveData.observe(viewLifecycleOwner) {
            val appDataStorage = AppContainer.appDataStorageProvider
            deviationsAdapter.submitList(it?.getDeviations() ?: emptyList())
            // A null payload and an empty list are handled alike. The empty-state box replaces the
            // header and info card and stored session data is cleared. A pending tag ends with the
            // unavailable snackbar, since no row can match it.
            if (it?.getDeviations().isNullOrEmpty()) {
                headerAdapter.setVisible(false)
                messageAdapter.setVisible(false)
                emptyStateAdapter.setVisible(true)
                appDataStorage.clearSession()
                if (notificationTag != null) {
                    showUnavailableMessage()
                    clearNotification()
                }
            } else {
                headerAdapter.setVisible(true)
                messageAdapter.setVisible(true)
                emptyStateAdapter.setVisible(false)
                // Stores the tags of the listed deviations, skipping deviations that have no tag.
                appDataStorage.setTags(viewModel.deviationList.mapNotNull { it.tag })
                scrollToSelectedDeviation()
            }
        }

        viewModel.deviationTagEvents.observe(viewLifecycleOwner) {
            // Refreshes a single row after a follow change without resubmitting the list.
            deviationsAdapter.notifyDeviationChanged(it)
        }

        // This key must match the one given to actionToConfirmDialog in applyFollow, or confirming
        // the dialog will not open the settings.
        listenForDialogResult("notifications disabled", viewLifecycleOwner,{
            openNotificationSettings(AppContainer.applicationContext)
        })
    }

    private fun showUnavailableMessage() {
        binding?.root?.let { root ->
            ViewUtils.showSnackbar(root, R.string.messages_message_not_available)
        }
    }

    private fun showNotificationPrompt() {
        // Switches the info card between the normal notification text and the
        // notifications-disabled prompt; running on each resume lets it update after returning
        // from system settings.
        if (AppContainer.notificationHandler.areMessageNotificationsEnabled()) {
            messageAdapter.setLabelResIds(
                R.string.message_info_notification_message_title,
                R.string.message_info_notification_message_text,
            )
        } else {
            messageAdapter.setLabelResIds(
                R.string.notification_disabled_message_title,
                R.string.messages_notification_disabled_message_text,
            )
        }
    }

    companion object {
        fun newInstance(): DeviationInboxFragment {
            return DeviationInboxFragment()
        }
    }
}
