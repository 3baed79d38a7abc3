/*
 * Adds a vehicle-on-map start button to a stop details screen and passes that screen's route links
 * to the base map extension. The entry point is extendStopDetails, and it must run before the base
 * class can act: it creates the controller, stores a mutable copy of the links and inflates the
 * button into the host's root container. overlayWidth reports the space the button takes up, so
 * the map overlay can allow for it.
 */
package se.tormevik.washington.uiextension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.VehicleOnMapConfiguration
import se.tormevik.washington.view.PulsatingButton
import se.tormevik.washington.view.model.RouteLinkViewModel

class VehicleOnMapStopDetailsUiExtender(configuration: VehicleOnMapConfiguration) : BaseMapUiExtender(configuration),
    StopDetailsExtender {

    companion object {
        private val TAG = VehicleOnMapStopDetailsUiExtender::class.java.simpleName
    }

    private var startButton: View? = null

    override fun extendStopDetails(stopDetailsFragmentExtension: ContextHost, _routeLinks: List<RouteLinkViewModel>?) {
        super.initHandler()
        // A null argument clears the stored links.
        setRouteLinks(_routeLinks?.toMutableList())
        addStartButton(stopDetailsFragmentExtension)
    }

    override val overlayWidth: Int
        get() = startButton?.run {
            // The width is the button's width plus its start and end margins. For example, a width
            // of 120 with a start margin of 16 and an end margin of 8 gives 144. Layout params
            // without margins add 0, and a missing button yields null, which is passed to
            // intOrZero.
            width +
                    (layoutParams as? ViewGroup.MarginLayoutParams).run {
                        (this?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0) +
                        (this?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0)
                    }
        }.intOrZero()

    private fun addStartButton(extension: ContextHost) {
        extension.let {
            val inflater = LayoutInflater.from(it.context)
            // Each call inflates and adds a new button, and startButton keeps only the latest one.
            // Without a root container, nothing is inflated, startButton keeps its previous value
            // and only a log message is written.
            extension.rootContainer?.let { parent ->
                // Add start button
                startButton =
                    inflater.inflate(R.layout.vehicle_on_map_details_start_button, parent, false)
                parent.addView(startButton)
                val startBtn = startButton?.findViewById<PulsatingButton?>(
                    R.id.vehicleOnMapStartButton)?.apply {
                    visibility = View.VISIBLE
                    setImageResource(getConfiguration().vehicleIcon.fpkButtonIcon)
                }
            } ?: run {
                Logger.logMessage(TAG, "Missing parent, the layout has changed for the stop details map overlay")
                return
            }
        }
    }
}
