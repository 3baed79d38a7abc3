/*
 * Shows a dialog that lists the stops in the shared view model's stopsOnRoute, each with up to
 * five upcoming departures, and lets the user pick a stop or a single departure. onCreateDialog
 * builds the dialog shell with a progress indicator. Each emitted stop list then starts a
 * main-thread coroutine that loads route data for every stop on a background dispatcher. When
 * loading ends, the coroutine hides the progress views, removes the previous list's stop views and
 * inflates new stop and departure rows. A tap on a stop or a departure row passes the choice to
 * setStopResult.
 */
package se.tormevik.washington

import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import app.binding2.ProgressDialogBinding
import app.vehiclemap.binding.DepartureListBinding
import app.vehiclemap.binding.VehicleOnMapClosestDepartureItemBinding
import app.vehiclemap.binding.VehicleOnMapClosestStopItemBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.data.model.TravelMode
import se.tormevik.washington.dialog.addCustomView
import se.tormevik.washington.dialog.createDialogFromResource
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.vehicleonmap.VehicleOnMapViewModel
import se.tormevik.washington.data.model.formatDepartureTime

class ClosestStopDialogFragment : DialogFragment() {
    /**
     * Assigned in onCreateDialog before the observer is registered, so the coroutines that later
     * change the negative button can rely on it being set.
     */
    private lateinit var dialogBinding: ProgressDialogBinding

    /**
     * Scoped to the vehicleOnMapFragment navigation graph, so the stop list observed here is the
     * one held for that graph rather than a dialog-local copy.
     */
    private val viewModel: VehicleOnMapViewModel by navGraphViewModels(R.id.vehicleOnMapFragment)
    /**
     * Its configuration supplies the vehicle icon line color that is used for every departure's
     * line number text.
     */
    private val navArgs: VehicleOnMapArgs by navArgs()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogContent = DepartureListBinding.inflate(requireActivity().layoutInflater)

        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AppTheme_Dialog)
        dialogBinding = createDialogFromResource(0, R.string.cancel_button_caption, getString(R.string.next_departure_dialog_title), null)
        dialogBinding.addCustomView(dialogContent.root)
        // The observer is tied to this fragment's lifecycle, and each new stop list starts another
        // coroutine that replaces the stop views of earlier lists with its own.
        val addedStopViews = mutableListOf<View>()
        viewModel.stopsOnRoute.observe(this) { stopList ->
            lifecycleScope.launch(Dispatchers.Main) {
                // Load the data for each stop
                val stopsWithData = withContext(Dispatchers.Default) {
                    // The stops are loaded one after another inside this single background block,
                    // so no rows appear until every stop's data has returned.
                    stopList.map { stop -> stop to viewModel.loadRoute(stop.id, 5, this) }
                }

                // Loading complete
                ViewUtils.setVisible(dialogContent.progressIndicator, false)
                ViewUtils.setVisible(dialogContent.fetchingDepartures, false)

                addedStopViews.forEach { dialogContent.root.removeView(it) }
                addedStopViews.clear()
                // If the fragment has lost its activity, each remaining stop is skipped through
                // continue instead of being inflated.
                for ((stop, data) in stopsWithData) {
                    val layoutInflater =
                        activity?.layoutInflater ?: continue // Get inflater from activity

                    // Inflate the stop item and set the stop info
                    val stopItemContent = VehicleOnMapClosestStopItemBinding.inflate(layoutInflater)
                    // This is set inside the loop, so an empty stop list leaves the cancel caption
                    // on the negative button.
                    dialogBinding.buttonLayout.negativeButton.setText(R.string.select_another_stop_button)
                    stopItemContent.stopName.text = stop.name
                    stopItemContent.stopDistance.text = formatDistance(stop)
                    stopItemContent.stopButton.setOnClickListener {
                        // Tapping the stop header passes only the stop id, while a departure row
                        // also passes the line and route.
                        setStopResult(stop.id)
                    }
                    // Both outcomes write into the same stop item, either as a failure message in
                    // its status text or as departure rows in its departures layout.
                    data.handleData(
                        errorCallback = { _, _ ->
                            showStatusMessage(stopItemContent, R.string.failed_fetch_departures)
                        },
                        dataCallback = {
                            for ((i, departure) in it.routesPassing.take(5).withIndex()) {
                                val listItemContent =
                                    VehicleOnMapClosestDepartureItemBinding.inflate(layoutInflater)

                                listItemContent.timeLeft.text =
                                    departure.formatDepartureTime()
                                listItemContent.lineNumber.text = departure.lineInfo.no
                                listItemContent.lineNumber.setTextColor(
                                    ContextCompat.getColor(
                                        listItemContent.lineNumber.context,
                                        navArgs.configuration.vehicleIcon.lineColor
                                    )
                                )

                                // The travel-mode icon is kept only when the line has no number.
                                // Otherwise takeIf gives null and intOrZero turns it into 0, so a
                                // numbered line shows its number text instead of an icon.
                                listItemContent.lineIcon.setImageResource(
                                    AppContainer.travelModeIconProvider.getIconResource(TravelMode.findByText(departure.lineInfo.type))
                                        .takeIf { departure.lineInfo.no.isNullOrEmpty() }
                                        .intOrZero()
                                )
                                // The badge background is tinted with the line's own color, while
                                // the number text uses the configured vehicle color.
                                listItemContent.lineIconBackground.imageTintList =
                                    ColorStateList.valueOf(departure.lineInfo.getColorInt())
                                listItemContent.lineText.text = departure.lineInfo.name

                                listItemContent.root.setOnClickListener {
                                    setStopResult(
                                        stop.id,
                                        departure.lineInfo.lineNo,
                                        departure.routeLinkKey
                                    )
                                }
                                // The divider is visible for every departure except the last shown
                                // entry, so the final row of a stop's list has no
                                // separator below it.
                                ViewUtils.showIf(
                                    listItemContent.divider,
                                    i < minOf(it.routesPassing.size, 5) - 1
                                )
                                // For example, with three departures the limit is min(3, 5) - 1 =
                                // 2, so rows 0 and 1 get dividers and row 2 does not.
                                stopItemContent.departuresLayout.addView(listItemContent.root)
                            }
                            if (it.routesPassing.isEmpty()) {
                                // This runs after the loop, so a stop with no departures gets this
                                // message and an empty departures layout.
                                showStatusMessage(stopItemContent, R.string.no_departures_right_now)
                            }
                        }
                    )
                    dialogContent.root.addView(stopItemContent.root)
                    // Tracked so the next stop list can remove exactly these views and leave the
                    // progress and header views in place.
                    addedStopViews.add(stopItemContent.root)
                }
            }
        }
        // The dialog's view is the progress binding's root, which holds the departure list content
        // added through addCustomView.
        return builder.setView(dialogBinding.root).create()
    }

    /**
     * Shared by the failure path and the empty path, so a stop item shows at most one status text.
     */
    private fun showStatusMessage(item: VehicleOnMapClosestStopItemBinding, @StringRes stringId: Int) {
        item.emptyText.setText(stringId)
    }

    companion object {
        /**
         * These three keys name the selected stop id, line number and route number.
         */
        const val SELECTED_STOP_ID_ARG = "SELECTED_STOP_ID"
        const val SELECTED_LINE_NUMBER_ARG = "SELECTED_LINE_NUMBER"
        const val SELECTED_ROUTE_NUMBER_ARG = "SELECTED_ROUTE_NUMBER"
    }

}
