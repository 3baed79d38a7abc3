/*
 * Builds a walking filter screen with two check lists, one row per walking pace and one per
 * WalkDistance constant, whose taps write the choice into the activity-scoped
 * JourneySearchViewModel and check the tapped row. Each row's check mark view is stored in a map
 * keyed by the value it represents, so the LiveData observers registered in onViewCreated can move
 * the check mark whenever the view model's value changes. The maps are filled in onCreateView,
 * which runs before onViewCreated, so the observers find them populated.
 */
package se.tormevik.washington

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.activityViewModels
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.FragmentFilterWalkingBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.search.WalkDistance
import se.tormevik.washington.search.WalkSpeed
import se.tormevik.washington.settings.inflateCheckItem
import se.tormevik.washington.settings.updateCheckState
import se.tormevik.washington.view.model.JourneySearchViewModel

@StabilityInferred(parameters = 0)
class FilterWalkingFragment : WashingtonBaseFragment() {

    /**
     * Held only while the view exists and cleared in onDestroyView, so the observers reach views
     * through safe calls.
     */
    private var binding: FragmentFilterWalkingBinding? = null
    /**
     * Scoped to the activity, so the chosen pace and distance are shared with other fragments of
     * the same activity.
     */
    private val viewModel: JourneySearchViewModel by activityViewModels()
    private val paceCheckMarks: MutableMap<WalkSpeed, View> = mutableMapOf()
    /**
     * Keyed by the Int distance value rather than the enum, because the observer looks marks up by
     * that value; constants sharing a value keep only the last row's mark.
     */
    private val distanceCheckMarks: MutableMap<Int, View> = mutableMapOf()

    /**
     * Returns false because this screen is tracked explicitly in onStart instead.
     */
    override fun shouldTrackScreen(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without attaching, since the fragment manager adds the returned root to the
        // container itself.
        val binding = FragmentFilterWalkingBinding.inflate(inflater, container, false)
        this.binding = binding

        //---------------------------
        //region Walking pace options

        //Slow
        binding.walkingSpeedList.apply {
            val slow = inflateCheckItem(inflater, context.getString(R.string.settings_filter_option_walking_pace_slow)) { view ->
                viewModel.setWalkSpeed(WalkSpeed.SLOW)
                updateCheckState(view)
            }
            paceCheckMarks[WalkSpeed.SLOW] = slow.checkMark
            addView(slow.root)
        }

        //Normal (Default)
        binding.walkingSpeedList.apply {
            val normalLabel = context.getString(R.string.filter_standard, context.getString(R.string.settings_filter_option_walking_pace_normal))
            val normal = inflateCheckItem(inflater, normalLabel) { view ->
                viewModel.setWalkSpeed(WalkSpeed.NORMAL)
                updateCheckState(view)
            }
            paceCheckMarks[WalkSpeed.NORMAL] = normal.checkMark
            addView(normal.root)
        }

        //Fast
        binding.walkingSpeedList.apply {
            val fast = inflateCheckItem(inflater, context.getString(R.string.settings_filter_option_walking_pace_fast)) { view ->
                viewModel.setWalkSpeed(WalkSpeed.FAST)
                updateCheckState(view)
            }
            paceCheckMarks[WalkSpeed.FAST] = fast.checkMark
            addView(fast.root)
        }

        //endregion

        //-------------------------------------------
        //region Maximum walking distance between legs

        binding.walkingDistanceList.apply {
            // Rows appear in enum declaration order, and only DEFAULT gets the filter_standard
            // wrapping around its distance text.
            WalkDistance.values().forEach { distance->
                val distanceLabel = when(distance){
                    WalkDistance.DEFAULT-> context.getString(R.string.filter_standard, context.getString(R.string.settings_filter_option_distance_text, distance.value))
                    else-> context.getString(R.string.settings_filter_option_distance_text, distance.value)
                }
                val distanceCheckItem= inflateCheckItem(inflater,distanceLabel ) { view ->
                    viewModel.setMaxWalkingDistance(distance.value)
                    updateCheckState(view)
                }
                distanceCheckMarks[distance.value]=distanceCheckItem.checkMark
                addView(distanceCheckItem.root)
            }
        }

        //endregion

        //---------
        //region Up

        binding.nimToolbar.toolbar.apply {
            title = getString(R.string.filter_walking_title)
            setupToolbarNavigation(this, false)
        }

        //endregion

        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Tracking is skipped when the fragment is not attached to an activity.
        activity?.let { AppContainer.infoProvider.trackScreen(it, R.string.screen_nim_walking_filter) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //observe the walking pace, and show check mark
        viewModel.searchFilterWalkingPace.observe(viewLifecycleOwner) { walkSpeed ->
            paceCheckMarks[walkSpeed]?.let {
                // A speed with no row in the map leaves the check marks unchanged.
                binding?.walkingSpeedList?.updateCheckState(it)
            }
        }

        //observe the maximum walking distance, and show check mark
        viewModel.searchFilterMaxWalkingDistance.observe(viewLifecycleOwner){ walkingDistance->
            distanceCheckMarks[walkingDistance?.value]?.let {
                // A null distance, or one with no matching row, finds no mark and leaves the list
                // unchanged.
                binding?.walkingDistanceList?.updateCheckState(it)
            }
        }
    }
}
