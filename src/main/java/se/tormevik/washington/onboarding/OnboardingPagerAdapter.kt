/*
 * Feeds ViewPager2 one onboarding page fragment per page item in the given OnboardingData. Each
 * fragment is built from that item's header, description, image and user-agreement flag, plus the
 * data set's shared draw-behind-top-bar flag.
 */
package se.tormevik.washington.onboarding

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class OnboardingPagerAdapter(fragment: Fragment, private val onboardingData: OnboardingData) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return onboardingData.getPageItems().size
    }

    override fun createFragment(position: Int): Fragment {
        // Positions run from 0 to getItemCount() minus one, since both methods index the same page
        // item list.
        val item = onboardingData.getPageItems()[position]
        return OnboardingPageFragment.newInstance(
            headerTextRes = item.getHeaderText(),
            descTextRes = item.getDescText(),
            insertUserAgreement = item.isInsertUserAgreementFlag(),
            resId = item.getImageResId(),
            drawBehindTopBar = onboardingData.isDrawBehindTopBar()
        )
    }
}
