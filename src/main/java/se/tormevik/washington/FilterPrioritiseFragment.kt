/*
 * Lets the user pick one of two journey search priorities, shortest travel time or fewest
 * transfers, from a checklist under a toolbar. Each row writes its priority into the
 * activity-scoped JourneySearchViewModel, which other screens in the same activity share. Each
 * row's check mark view is stored in checkMarks by priority. The observer set up in onViewCreated
 * then marks the row matching searchFilterPriority, including the value already held when the
 * screen opens.
 */
package se.tormevik.washington

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.activityViewModels
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.FilterPrioritiseBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.search.JourneyPriority
import se.tormevik.washington.view.model.JourneySearchViewModel
import se.tormevik.washington.settings.inflateCheckItem
import se.tormevik.washington.settings.updateCheckState

@StabilityInferred(parameters = 0)
class FilterPrioritiseFragment : WashingtonBaseFragment() {

    private val viewModel: JourneySearchViewModel by activityViewModels()

    private var binding: FilterPrioritiseBinding? = null

    /**
     * Filled in onCreateView. Each new view overwrites both keys, so the entries point at the
     * current rows.
     */
    private val checkMarks = mutableMapOf<JourneyPriority, View>()

    /**
     * Automatic tracking is off because onStart tracks this screen itself under its own screen
     * name.
     */
    override fun shouldTrackScreen(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FilterPrioritiseBinding.inflate(inflater, container, false).apply {
            priorityList.apply{
                var spb = priorityList.inflateCheckItem(inflater, context.getString(R.string.settings_filter_option_shortest_travel_duration)) {
                    viewModel.setSearchPriority(JourneyPriority.SHORTEST_TIME)
                    priorityList.updateCheckState(it)
                }
                // Stored so the observer can find this row's mark when the priority comes from the
                // view model rather than from a tap.
                checkMarks[JourneyPriority.SHORTEST_TIME] = spb.checkMark
                priorityList.addView(spb.root)

                spb = priorityList.inflateCheckItem(inflater, context.getString(R.string.settings_filter_option_least_transfers)) {
                    viewModel.setSearchPriority(JourneyPriority.FEWER_CHANGES)
                    priorityList.updateCheckState(it)
                }
                checkMarks[JourneyPriority.FEWER_CHANGES] = spb.checkMark
                priorityList.addView(spb.root)

            }

            val title = getString(R.string.filter_prioritise_title)
            nimToolbar.toolbar.let {
                it.title = title
                setupToolbarNavigation(it, false)
            }
        }
        // binding was assigned just above, so this does not throw.
        return requireNotNull(binding).root
    }

    override fun onDestroyView() {
        // Cleared so the fragment holds no views after they are destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        activity?.let { AppContainer.analyticsTracker.trackScreen(it, R.string.screen_nim_prioritise_filter) }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.searchFilterPriority.observe(viewLifecycleOwner) {
            // A priority with no row, or a missing binding, leaves the checklist unchanged.
            checkMarks[it]?.let { markedView ->
                binding?.priorityList?.let { list ->
                    list.updateCheckState(markedView)
                }
            }
        }

    }
}
