/*
 * Shows line categories and line types with their check state, and sends each toggle to the
 * activity's JourneySearchViewModel. The list is redrawn from that model's
 * lineTypeFiltersWithSelection LiveData. onCreateView builds the list, starts loading stops, and
 * sets up a progress controller whose retry repeats that load. onViewCreated then passes each
 * result to both the progress controller and the adapter. The binding and the controller exist
 * only between onCreateView and onDestroyView.
 */
package se.tormevik.washington

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager

import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.FragmentNimLineTypeFilterBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.RetryItem
import se.tormevik.washington.view.model.JourneySearchViewModel

@StabilityInferred(parameters = 0)
class NimLineTypeFilterFragment : WashingtonBaseFragment() {
    private var binding: FragmentNimLineTypeFilterBinding? = null
    private var progressController: NetworkProgressController? = null
    /**
     * Scoped to the activity, so the selections made here live in the same JourneySearchViewModel
     * instance that other fragments of that activity get.
     */
    private val viewModel by activityViewModels<JourneySearchViewModel>()

    /**
     * Created once per fragment instance and kept when the view is recreated. onDestroyView
     * detaches it from the list, so it holds no reference to a discarded RecyclerView.
     */
    private val adapter: FilterAdapter = FilterAdapter(
        categorySelected = { category, isChecked -> viewModel.toggleCategory(category, isChecked) },
        lineTypeSelected = { lineType, isChecked -> viewModel.toggleLineType(lineType, isChecked) }
    )

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = FragmentNimLineTypeFilterBinding.inflate(inflater, container, false)

        binding.toolbar.toolbar.setTitle(getString(R.string.line_type_filters_filter_header))

        binding.filterLineTypeList.apply {
            layoutManager = LinearLayoutManager(context)
            // With no item animator, toggled rows change in place without change animations.
            itemAnimator = null
            adapter = this@NimLineTypeFilterFragment.adapter
        }


        viewModel.loadStops()

        this.setupToolbarNavigation(binding.toolbar.toolbar, false)
        // A retry from the progress indicator repeats the stop load started above.
        this.progressController = NetworkProgressController(binding.progressIndicator, interactionHandler = RetryItem { viewModel.loadStops() })

        this.binding = binding
        return binding.root
    }

    override
    fun onDestroyView() {
        this.binding?.filterLineTypeList?.adapter = null
        this.binding = null
        this.progressController = null
        super.onDestroyView()
    }

    override
    fun onStart() {
        super.onStart()
        activity?.let { activity ->
            AppContainer.analytics().trackScreen(activity, R.string.screen_nim_line_type_filter)
        }
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.lineTypeFiltersWithSelection.observe(viewLifecycleOwner) {
            progressController?.handleResult(it)
            adapter.submitList(it?.data)
        }
    }
}
