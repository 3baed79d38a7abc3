/*
 * Drives one onboarding flow in a ViewPager2, with a row of page indicators and next, skip and
 * finish buttons. In APP mode it shows the configured app pages and stores a shown flag on exit.
 * In NEWS mode it shows only keyed news pages whose key is not yet flagged, and it flags them all
 * on exit. The adapter must be set before addPageIndicators and updateButtons, because both read
 * its item count. A page-change callback keeps the buttons and indicators in step with swipes.
 */
package se.tormevik.washington.onboarding

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.getSerializableExtraCompat
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.databinding.FragmentOnboardingBinding
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.injection.flagOnboardingItems
import se.tormevik.washington.utils.ViewUtils

class OnboardingFragment : Fragment() {
    /**
     * Only valid between onCreateView and onDestroyView; the binding getter below throws outside
     * that window.
     */
    private var _binding: FragmentOnboardingBinding? = null
    private var onboardingType: OnboardingType = OnboardingType.APP

    /**
     * APP mode stores a single shown flag, while NEWS mode flags every configured news page, not
     * just the filtered ones that were displayed.
     */
    private fun setReadState() {
        if (onboardingType == OnboardingType.APP) {
            AppContainer.getDataProvider().putFlag(OnboardingKeys.ONBOARDING_SHOWN_KEY, true)
        } else {
            AppContainer.getAppNewsOnboarding().getPageItems().flagOnboardingItems()
        }
    }

    /**
     * Does nothing once the fragment is detached. Otherwise it marks the read state before
     * finishing, so the flags are stored even though the activity is closing.
     */
    private fun finishWithResult() {
        val activity = activity ?: return
        activity.setResult(Activity.RESULT_OK)
        setReadState()
        activity.finish()
    }

    private val binding get() = _binding!!

    /**
     * Inflates one indicator view per adapter item, with no start margin on the first so the row
     * starts flush. It returns early with no adapter, then paints the initial selection.
     */
    private fun addPageIndicators() {
        val inflater = layoutInflater
        val pageCount = binding.viewPager.adapter?.itemCount ?: return
    
        val indicatorLayoutId = R.layout.onboarding_page_indicator
        for (pageIndex in 0 until pageCount) {
            val view = inflater.inflate(indicatorLayoutId, binding.pageIndicators, false)

            // No start margin needed for the first indicator
            if (pageIndex == 0) {
                val params = view.layoutParams as LinearLayout.LayoutParams
                params.setMarginStart(0)
                view.layoutParams = params
            }

            binding.pageIndicators.addView(view)
        }

        updatePageIndicators()
    }

    private fun isLastPage(): Boolean  {
        // With 3 pages, currentItem 2 equals 3 - 1 and counts as last; with no adapter the target
        // is -1, so no page is ever last.
        return binding.viewPager.currentItem == binding.viewPager.adapter?.itemCount.intOrZero() - 1
    }

    fun updateButtons() {
        binding.finishButton.isVisible = isLastPage()
        // The default buttons become invisible rather than gone, so they keep their space and the
        // layout does not shift when the finish button appears.
        binding.defaultButtons.isInvisible = isLastPage()
    }

    fun updatePageIndicators() {
        val indicators = binding.pageIndicators
        // Store the amount of indicator states
        val amountOfStates =  binding.viewPager.adapter?.itemCount.intOrZero()

        // Only show the indicators when there is more than one page
        with(ViewUtils) { indicators.setVisible(amountOfStates > 1) }

        // First page is indicator one, which is 0 index based
        val indicatorState = binding.viewPager.currentItem

        // Determine which indicator layout to apply based on the current state
        for (stateNumber in 0 until indicators.childCount) {
            // Exactly one indicator, the one whose index matches currentItem, gets the current
            // drawable; the rest get the plain one.
            val indicatorId = if(stateNumber == indicatorState) {
                R.drawable.onboarding_indicator_current
            } else {
                R.drawable.onboarding_indicator
            }
            // Update the child's indicator state in the container
            binding.pageIndicators.getChildAt(stateNumber).setBackgroundResource(indicatorId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOnboardingBinding.inflate(inflater, container, false)
        onboardingType = activity?.intent?.getSerializableExtraCompat("ONBOARDING_TYPE", OnboardingType::class.java) ?: OnboardingType.APP
        val viewPager: ViewPager2 = binding.viewPager
        val onboardingConfig = if (onboardingType == OnboardingType.NEWS) {
            val newsConfig = AppContainer.getAppNewsOnboarding()
            // Pages without a key are always dropped, and pages whose key is already flagged are
            // dropped, so news onboarding shows only unseen keyed pages.
            val filteredPages = AppContainer.getAppNewsOnboarding().getPageItems().filter { page ->
                val key = page.getKeyValue() ?: return@filter false
                !AppContainer.getDataProvider().hasFlag(key)
            }
            newsConfig.copy(pages = filteredPages).apply {
                // If nothing is left to show, the activity finishes right away with RESULT_OK, but
                // the view is still built and returned.
                if(this.getPageItems().isEmpty()) {
                    finishWithResult()
                }
            }
        } else {
            AppContainer.getOnboardingConfig()
        }
        viewPager.adapter = OnboardingPagerAdapter(this, onboardingConfig)

        val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateButtons()
                updatePageIndicators()
            }
        }

        // Register the callback on the viewPager object
        viewPager.registerOnPageChangeCallback(pageChangeCallback)

        // Skip onboarding button
        binding.skipButton.setOnClickListener {
            if (onboardingType == OnboardingType.APP) {
                // If we are onboarding, navigate to the last page
                viewPager.setCurrentItem(viewPager.adapter?.itemCount ?: 0)
            } else {
                // If we are in news onboarding, finish the flow
                finishWithResult()
            }
        }

        binding.nextButton.setOnClickListener {
            // Advancing past the last page is clamped by ViewPager2; the callback also refreshes
            // buttons once the page changes.
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
            updateButtons()
        }

        binding.finishButton.setOnClickListener {
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
            // The read state is stored inside finishWithResult, so finishing from the last page
            // marks onboarding as seen.
            finishWithResult()
        }

        
        // The adapter is already set at this point, so the indicator count matches the page count.
        addPageIndicators()
        updateButtons()
        return binding.root
    }
    
    override fun onDestroyView() {
        // Remove reference to the current binding object
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluates the last-page state on return, in case the pager position changed while the
        // fragment was paused.
        updateButtons()
    }

    override fun onStart() {
        super.onStart()
        // Reports the onboarding screen to tracking each time the fragment becomes visible.
        AppContainer.getInfoProvider().trackScreenWithSuffix(requireActivity(), R.string.screen_onboarding)
    }
}
