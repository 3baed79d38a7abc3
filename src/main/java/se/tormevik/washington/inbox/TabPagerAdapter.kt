/*
 * Feeds a ViewPager2 with one fragment per InboxTabPage, in list order, and looks tabs up by
 * position or by name for the inbox's active tab and subtitles.
 */
package se.tormevik.washington.inbox

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.viewpager2.adapter.FragmentStateAdapter
import se.tormevik.washington.inbox.tabPage.InboxTabPage

class TabPagerAdapter(fragment: Fragment, private val tabPages: List<InboxTabPage>) : FragmentStateAdapter(fragment) {

    companion object {
    }

    override fun createFragment(position: Int)= tabPages[position].createFragment().invoke()

    fun getUnreadCount(position: Int) = tabPages[position].iconResId

    fun getUnreadCountData(position: Int): LiveData<Int> = tabPages[position].badgeCount

    override fun getItemCount() = tabPages.size

    /**
     * The first page whose isEnabled is true wins; defaultPosition is used only when no page is
     * enabled.
     */
    fun resolveActiveTab(defaultPosition: Int): Int = findActiveTabIndex() ?: defaultPosition

    fun findActiveTabIndex(): Int? = tabPages.withIndex().firstOrNull { it.value.isEnabled }?.index

    /**
     * An unknown messageType maps to index 0, which can't be told apart from a match on the first
     * tab.
     */
    fun indexOfTabType(messageType: String): Int = tabPages.withIndex().firstOrNull { messageType == it.value.name }?.index ?: 0

    fun clearTabTags() = tabPages.forEach { it.subtitle = null }

    fun setTabTag(tabPageType: String, tag: String?) {
        // Only the first page with that name gets the subtitle; an unknown name changes nothing.
        tabPages.firstOrNull { it.name == tabPageType }?.subtitle = tag
    }

}
