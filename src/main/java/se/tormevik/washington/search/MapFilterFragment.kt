/*
 * Shows a sheet for choosing the map type and toggling map points of interest. Each of the three
 * map-type tiles, when tapped, reports its Google Maps type constant to onMapTypeChanged and then
 * to updateMapTypeSelection, which stores it in the activity-scoped MapSearchFilterViewModel and
 * activates only the matching tile. The POI switch starts from the view model's showAlternatives
 * and reports each change to onUsePoiChanged and setSearchFlag. On opening, the selection is
 * restored from the view model's priority.
 */
package se.tormevik.washington.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.gms.maps.GoogleMap
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.MapSearchFilterBottomSheetBinding
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.showFragmentMessage

class MapFilterFragment(
    private val onMapTypeChanged: (Int) -> Unit,
    private val onUsePoiChanged: (Boolean) -> Unit
) : BaseFragment() {
    /**
     * The framework recreates fragments through the no-argument constructor, so a recreated sheet
     * has no-op callbacks and its taps only reach the view model.
     */
    constructor() : this({}, {})

    private var binding: MapSearchFilterBottomSheetBinding? = null

    /**
     * Shared with the activity, so selections outlive this sheet and reach other fragments of the
     * same activity.
     */
    private val viewModel by activityViewModels<MapSearchFilterViewModel>()

    private fun updateMapTypeSelection(
        binding: MapSearchFilterBottomSheetBinding,
        selectedId: Int
    ) {
        // selectedId is stored before the tiles change; an id that matches none of the three
        // constants leaves every tile inactive.
        viewModel.setSearchIndex(selectedId)

        binding.mapTypeDefault.also {
            it.mapTypeImageContainer.isActivated = selectedId == GoogleMap.MAP_TYPE_NORMAL;
            it.mapTypeTitle.isActivated = selectedId == GoogleMap.MAP_TYPE_NORMAL;
        }

        binding.mapTypeHybrid.also {
            it.mapTypeImageContainer.isActivated = selectedId == GoogleMap.MAP_TYPE_HYBRID;
            it.mapTypeTitle.isActivated = selectedId == GoogleMap.MAP_TYPE_HYBRID;
        }

        binding.mapTypeSatellite.also {
            it.mapTypeImageContainer.isActivated = selectedId == GoogleMap.MAP_TYPE_SATELLITE;
            it.mapTypeTitle.isActivated = selectedId == GoogleMap.MAP_TYPE_SATELLITE;
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        showFragmentMessage(R.string.screen_map_search_filter)

        // The listeners capture newBinding rather than the binding field, which is nulled in
        // onDestroyView.
        binding = MapSearchFilterBottomSheetBinding.inflate(inflater, container, false).also { newBinding ->
            newBinding.mapTypeCloseButton.setOnClickListener {
                dismiss()
            }

            newBinding.mapTypeDefault.also {
                it.mapTypeImage.setImageResource(R.drawable.ic_map_default)
                it.mapTypeTitle.text = it.root.context.getString(R.string.map_search_filter_map_type_default)
                it.root.setOnClickListener {
                    onMapTypeChanged(GoogleMap.MAP_TYPE_NORMAL)
                    updateMapTypeSelection(newBinding, GoogleMap.MAP_TYPE_NORMAL)
                }
            }

            newBinding.mapTypeHybrid.also {
                it.mapTypeImage.setImageResource(R.drawable.ic_map_hybrid)
                it.mapTypeTitle.text = it.root.context.getString(R.string.map_search_filter_map_type_hybrid)
                it.root.setOnClickListener {
                    onMapTypeChanged(GoogleMap.MAP_TYPE_HYBRID)
                    updateMapTypeSelection(newBinding, GoogleMap.MAP_TYPE_HYBRID)
                }
            }

            newBinding.mapTypeSatellite.also {
                it.mapTypeImage.setImageResource(R.drawable.ic_map_satellite)
                it.mapTypeTitle.text = it.root.context.getString(R.string.map_search_filter_map_type_satellite)
                it.root.setOnClickListener {
                    onMapTypeChanged(GoogleMap.MAP_TYPE_SATELLITE)
                    updateMapTypeSelection(newBinding, GoogleMap.MAP_TYPE_SATELLITE)
                }
            }

            newBinding.useMapPoiSwitch.switchWidget.also { poiSwitch ->
                poiSwitch.isChecked = viewModel.state.showAlternatives
                poiSwitch.setOnCheckedChangeListener { _, isChecked ->
                    onUsePoiChanged(isChecked)
                    viewModel.setSearchFlag(isChecked)
                }
            }

            // Runs after all listeners are set, and also writes the stored value back through
            // setSearchIndex.
            updateMapTypeSelection(newBinding, viewModel.state.priority)
        }

        return binding?.root
    }

    override fun onDestroyView() {
        // Dropping the binding lets the views be released while the fragment itself may stay
        // alive.
        binding = null
        super.onDestroyView()
    }
}
