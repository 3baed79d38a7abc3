/*
 * Shows the inbox as a view pager of the configured tab pages, with titles and unread badges on a
 * tab strip. Each uri from the shared information view model goes to openMessage, which selects
 * the tab of the message type and passes the tag on. The binding lives from onCreateView to
 * onDestroyView.
 */
package se.tormevik.washington.inbox

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.tabs.TabLayoutMediator
import se.tormevik.washington.databinding.FragmentInboxBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.information.InformationViewModel
import se.tormevik.washington.injection.AppContainer

/**
 * The inbox (destination inboxFragment): one tab per configured inbox tab page, each with its
 * unread badge. A message notification opens the tab of its type and hands its tag to that tab.
 */
class InboxFragment : WashingtonBaseFragment() {

    private var binding: FragmentInboxBinding? = null

    private val informationViewModel by activityViewModels<InformationViewModel>()
    private val notificationViewModel by activityViewModels<NotificationViewModel>()

    /**
     * Set in onCreateView before the uri observer is registered, so openMessage always finds it
     * initialized.
     */
    private lateinit var pagerAdapter: TabPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentInboxBinding.inflate(inflater, container, false)
        this.binding = binding

        val tabPages = AppContainer.inboxTabs
        pagerAdapter = TabPagerAdapter(this, tabPages)
        binding.viewPager.adapter = pagerAdapter

        // Built in the same order as tabPages, so a position here matches both the tab and the
        // adapter page.
        val tabItems = tabPages.map { InboxTabItem(getString(it.title), it.badgeCount) }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabItems[position].getTitle()
        }.attach()
        tabItems.forEachIndexed { position, item ->
            item.getBadge().observe(viewLifecycleOwner) { count ->
                val tab = binding.tabLayout.getTabAt(position) ?: return@observe
                // A null or zero count removes the badge rather than showing 0, and a missing tab
                // skips the update.
                if (count != null && count > 0) {
                    tab.orCreateBadge.number = count
                } else {
                    tab.removeBadge()
                }
            }
        }

        // Only on first creation, so a recreated view keeps the page it restored.
        if (savedInstanceState == null) {
            binding.viewPager.setCurrentItem(pagerAdapter.resolveActiveTab(0), false)
        }

        informationViewModel.uriLiveData.observe(viewLifecycleOwner) { openMessage(it) }

        return binding.root
    }

    private fun openMessage(uri: Uri?) {
        val messageType = MessageUriHelper.getMessageTypeFromUri(uri) ?: return
        val tag = MessageUriHelper.getTagFromUri(uri)
        // Clearing first leaves only this message's tag set, so an earlier tag does not linger on
        // another tab.
        pagerAdapter.clearTabTags()
        pagerAdapter.setTabTag(messageType, tag)
        // binding is null after onDestroyView, so the page change is then skipped while the tags
        // stay set.
        binding?.viewPager?.setCurrentItem(pagerAdapter.indexOfTabType(messageType), false)
        if (tag != null) {
            notificationViewModel.setNotification(messageType, tag)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
