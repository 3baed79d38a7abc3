/*
 * Shows the stops of the route shared with the vehicle map screen as a list and passes the id of a
 * tapped stop to setStopResult. Stops come from the view model's stopsOnRoute LiveData. They are
 * wrapped into StopDistanceItem values, with a formatted distance only when showDistance is set,
 * and handed to a StopAdapter that lives only as long as the view.
 */
package se.tormevik.washington

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.vehicleonmap.VehicleOnMapViewModel
import app.vehiclemap.binding.StopsBottomSheetBinding

class ClosestStopsBottomSheet : BaseFragment() {

    // Shared with the vehicle map screen through its back stack entry
    private val viewModel: VehicleOnMapViewModel by navGraphViewModels(R.id.vehicleOnMapFragment)

    private val args by navArgs<ClosestStopsBottomSheetArgs>()

    private var adapter: StopAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This is registered before the adapter exists, hence adapter?. LiveData delivers only
        // once the view lifecycle has started, and by then the adapter is set.
        viewModel.stopsOnRoute.observe(viewLifecycleOwner) { stops ->
            adapter?.submitList(stops.map { stop ->
                StopDistanceItem(stop, if (args.showDistance) formatDistance(stop) else null)
            })
        }

        val binding = StopsBottomSheetBinding.inflate(inflater)

        adapter = StopAdapter { stop ->
            setStopResult(stop.id)
        }

        binding.departuresList.adapter = adapter
        binding.departuresList.layoutManager = LinearLayoutManager(context)

        with(ViewUtils) { binding.departuresList.addDividers(true, null) }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is dropped with the view, so no list outlives it and the next view gets a
        // fresh one.
        adapter = null
    }
}
