/*
 * Base for inbox tab fragments that react to one notification shared across the activity. Every
 * tab observes the same NotificationViewModel from onViewCreated. When the posted pair's first
 * value equals the subclass's messageType, the second value goes to notificationTag and then to
 * onNotificationTagChanged. While resumed, the fragment is the host BaseActivity's loading-state
 * listener.
 */
package se.tormevik.washington.inbox

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import se.tormevik.utilities.Logger
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.activity.base.LoadingStateListener

abstract class BaseInboxFragment : Fragment(), LoadingStateListener {

    companion object {
        private val TAG = BaseInboxFragment::class.java.simpleName

        fun getTag() = TAG
    }

    var notificationTag: String? = null
        set(value) {
            Logger.verbose(TAG, "Notification tag is: $value")
            field = value
        }

    var isPendingRefresh = false

    /**
     * Scoped with requireActivity, so all tab fragments in one activity share this instance; the
     * lazy lookup needs the fragment attached first.
     */
    private val notificationViewModel: NotificationViewModel by lazy {
        ViewModelProvider(requireActivity()).get(NotificationViewModel::class.java)
    }

    abstract val messageType: String

    abstract fun onNotificationTagChanged(tag: String)

    /**
     * Posting an empty type matches no tab's messageType, so observers in every tab drop the
     * pending notification.
     */
    fun clearNotification() {
        notificationViewModel.setNotification("", "")
        notificationTag = null
    }

    private fun onNotificationChanged(viewModel: Pair<String, String>) {
        if (viewModel.first == messageType) {
            notificationTag = viewModel.second
            onNotificationTagChanged(viewModel.second)
        }
    }

    override fun onPause() {
        super.onPause()

        (activity as? BaseActivity)?.setListener(null)
    }

    override fun onResume() {
        super.onResume()

        (activity as? BaseActivity)?.setListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so a recreated view subscribes again and LiveData redelivers
        // the latest pair to it.
        notificationViewModel.notificationState.observe(viewLifecycleOwner) { onNotificationChanged(it) }
    }

}
