/*
 * Adds a vehicle map start button to a journey details header, building on BaseMapUiExtender.
 * extendJourneyDetails initialises the base handler and hands the journey's route links to the
 * base class, using an empty list when none exist. It then inflates the button. overlayWidth
 * reports the horizontal space the button occupies.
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

class VehicleOnMapJourneyDetailsUiExtender(configuration: VehicleOnMapConfiguration) :
    BaseMapUiExtender(configuration), JourneyDetailsExtender {

    companion object {
        private val TAG = VehicleOnMapJourneyDetailsUiExtender::class.java.simpleName
    }

    private var startButton: View? = null

    /**
     * Unlike the dashboard button, this one is shown at once. A missing header is only logged.
     */
    private fun addStartButton(extension: ViewHost) {
        val inflater = LayoutInflater.from(extension.context)

        extension.headerContainer?.let { parent ->
            val view = inflater.inflate(
                R.layout.vehicle_on_map_details_start_button,
                parent,
                false
            )
            startButton = view

            parent.addView(view)

            view.findViewById<PulsatingButton>(R.id.vehicleOnMapStartButton)
                ?.let {
                    it.visibility = View.VISIBLE
                    it.setImageResource(getConfiguration().vehicleIcon.fpkButtonIcon)
                }
        } ?: Logger.info(
            TAG,
            "Missing parent, the layout has changed for the journey details map overlay"
        )
    }

    override fun extendJourneyDetails(journeyDetailsFragmentExtension: ViewHost) {
        initHandler()
        val link = journeyDetailsFragmentExtension.journeyViewModel?.routeLinks ?: emptyList()
        setRouteLinks(link.toMutableList())

        addStartButton(journeyDetailsFragmentExtension)
    }

    /**
     * Width plus start and end margins, for example 48 + 8 + 8 = 64. The view width stays 0 until
     * the button has been laid out.
     */
    override val overlayWidth: Int get() = startButton?.let {
        val marginLeft = (it.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            MarginLayoutParamsCompat.getMarginStart(params)
        }.intOrZero()

        val marginRight = (it.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            MarginLayoutParamsCompat.getMarginEnd(params)
        }.intOrZero()

        it.width + marginLeft + marginRight
    }.intOrZero()

    override fun onDestroy() {
        startButton = null
        // The button reference is cleared before the base class cleans up.
        super.onDestroy()
    }
}
