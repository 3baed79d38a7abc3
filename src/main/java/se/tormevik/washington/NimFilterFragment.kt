/*
 * Builds the journey-search filter screen as one list made by joining several adapters: settings
 * links, an optional walk-to-other-stop toggle, an optional occupancy section and a reset button.
 * The activity-scoped JourneySearchViewModel feeds that list. Observers registered in
 * onViewCreated rewrite the setting summaries and push occupancy, toggle and reset-enabled state
 * into the adapters, while adapter callbacks navigate or write back to the view model or
 * repository. The adapters are properties built with the fragment, so they outlive each view,
 * while the binding lives only from onCreateView to onDestroyView.
 */
package se.tormevik.washington

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.NimFilterBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.search.JourneyPriority
import se.tormevik.washington.search.WalkDistance
import se.tormevik.washington.search.WalkSpeed
import se.tormevik.washington.settings.SettingsItem
import se.tormevik.washington.settings.SettingsLinkAdapter
import se.tormevik.washington.view.HtmlInfoFragment
import se.tormevik.washington.view.model.JourneySearchViewModel

class NimFilterFragment : WashingtonBaseFragment(){
    /**
     * Held only while a view exists and set to null in onDestroyView, so the fragment keeps no
     * reference to a destroyed view hierarchy.
     */
    private var binding: NimFilterBinding? = null

    /**
     * Scoped to the activity, so filter changes made on the sub-screens reached from this list
     * reach this same instance and its observers.
     */
    val viewModel: JourneySearchViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is ignored and the view returned comes from the binding.
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = NimFilterBinding.inflate(inflater, container, false)

        binding.nimToolbar.toolbar.title = getString(R.string.filter_title)

        val recyclerView = binding.filterList
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Disable item animations on the list
        recyclerView.itemAnimator = null

        // Reset button at the end of screen
        val adapters = listOfNotNull(
            settingsAdapter,
            if (AppContainer.isBaseFlagL()) prioritiseAdapter else null,
            if (AppContainer.isBaseFlagC()) infoAdapter else null,
            resetAdapter
        )
        // ConcatAdapter shows the sections in list order, and listOfNotNull drops any section
        // whose flag is off. With both flags false, only the settings rows and the reset button
        // appear.
        recyclerView.adapter = ConcatAdapter(adapters)
        val toolbar = binding.nimToolbar.toolbar
        setupToolbarNavigation(toolbar, showCloseIcon = false)
        // The binding is stored only after setup finishes and is cleared again in onDestroyView.
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The screen is reported here with its own name, which goes with shouldTrackScreen
        // returning false below.
        activity?.let { AppContainer.infoProvider.trackScreen(it, R.string.screen_nim_filter) }
    }

    override fun shouldTrackScreen(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emission maps the adapter's current items to fresh copies matched by keyResId, and
        // items with any other key pass through unchanged.
        viewModel.searchFilterSummary.observe(viewLifecycleOwner){
            val priorityTextStr = when(it.priority) {
                JourneyPriority.SHORTEST_TIME->{getString(R.string.filter_prioritise_travel_time)}
                JourneyPriority.FEWER_CHANGES->{getString(R.string.filter_prioritise_few_stops)}
            }
            val walkingPaceTextStr = when(it.walkingPace){
                WalkSpeed.SLOW->{getString(R.string.settings_filter_option_walking_pace_slow)}
                WalkSpeed.NORMAL->{getString(R.string.settings_filter_option_walking_pace_normal)}
                WalkSpeed.FAST->{getString(R.string.settings_filter_option_walking_pace_fast)}
            }
            // Update the settingsAdapter items with these values
            settingsAdapter.submitList(settingsAdapter.currentList.map { settingsItem ->
                when (settingsItem.keyResId) {
                    // An empty line filter is treated like null. For example, "" gives the show
                    // title and a null summary, while "Bus" gives the don't-show title with
                    // summary "Bus".
                    R.string.filter_key_line -> {
                        settingsItem.copy(
                            titleResId = if (it.lineFilter.isNullOrEmpty()) R.string.filter_lines_show_title else R.string.filter_lines_dont_show_title,
                            summary = it.lineFilter?.ifEmpty {null}
                        )
                    }
                    R.string.filter_key_prioritise -> {
                        settingsItem.copy(
                            summary = priorityTextStr
                        )
                    }
                    // The summary is formatted from the pace text and the distance. For example,
                    // FAST with 500 fills filter_walking_summary with the fast-pace text and 500.
                    R.string.filter_key_walking -> {
                        settingsItem.copy(
                            summary = getString(R.string.filter_walking_summary, walkingPaceTextStr, it.walkDistance)
                        )
                    }
                    else -> settingsItem
                }
            })
        }

        // The occupancy section follows the view model, including changes made by the reset
        // button.
        viewModel.showOccupancy.observe(viewLifecycleOwner) { infoAdapter.setOccupancyFilter(it) }

        // The reset button is enabled only while some filter differs from its default.
        viewModel.anyFilterNotDefault.observe(viewLifecycleOwner) { resetAdapter.setEnabled(it) }

        // The toggle's checked state comes from the view model, while its changes are saved to the
        // repository in prioritiseAdapter.
        viewModel.allowWalkToOtherStop.observe(viewLifecycleOwner) { prioritiseAdapter.setChecked(it) }
    }

    /**
     * The walking item has no defaultSummary, so its summary text comes only from the observer.
     */
    private val settingsItems = listOf(
        SettingsItem(
            keyResId = R.string.filter_key_line,
            titleResId = R.string.filter_lines_show_title,
            defaultSummary = R.string.filter_lines_show_description,
            talkbackText = R.string.content_description_button,
            navDirection = NimFilterNavDirections.toLineTypeFilters()
        ),
        SettingsItem(
            keyResId = R.string.filter_key_prioritise,
            titleResId = R.string.filter_prioritise_title,
            defaultSummary = R.string.filter_prioritise_travel_time,
            talkbackText = R.string.content_description_button,
            navDirection = NimFilterNavDirections.toFilterPrioritise()
        ),
        SettingsItem(
            keyResId = R.string.filter_key_walking,
            titleResId = R.string.filter_walking_title,
            talkbackText = R.string.content_description_button,
            navDirection = NimFilterNavDirections.toFilterWalking()
        )
    )

    private val settingsAdapter = SettingsLinkAdapter {
        // An item without navDirection does nothing when clicked.
        it.navDirection?.let { directions->
            navigateSafely(directions)
        }
    }.also  { it.submitList(settingsItems) }

    /**
     * The info link passes this fragment's destination id along with the action, and a selection
     * change reloads journeys with the new occupancy choice.
     */
    private val infoAdapter = OccupancyAdapter(navigateToOccupancyInfo = {
        val action = NimFilterNavDirections.toHtmlInfo(HtmlInfoFragment.InfoType.OCCUPANCY)
        navigateToDestination(R.id.nimFilterFragment, action)
    }, selectionChanged = {
        viewModel.refreshJourneys(it)
    })

    private val prioritiseAdapter = SelectionAdapter {
        // The save runs in the fragment's lifecycleScope, so it is cancelled if the fragment is
        // destroyed before it finishes.
        lifecycleScope.launch { AppContainer.journeyRepository.saveAllowWalk(it) }
    }

    /**
     * Reset restores each filter to its default in turn, and the default occupancy is used both to
     * reload journeys and to set the occupancy flag.
     */
    private val resetAdapter = ResetButtonAdapter {
        viewModel.clearLineTypeFilters()
        viewModel.refreshJourneys(viewModel.getDefaultOccupancy())
        viewModel.setWalkSpeed(WalkSpeed.default())
        viewModel.setMaxWalkingDistance(WalkDistance.DEFAULT.value)
        viewModel.setSearchPriority(JourneyPriority.default)
        viewModel.setOccupancyEnabled(viewModel.getDefaultOccupancy())
    }
}
