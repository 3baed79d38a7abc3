/*
 * Maps each travel mode to a drawable resource id, with a small icon set and a larger alternate
 * set. Both lookups are when expressions over TravelMode with no else branch, so a new mode needs
 * a branch in each. Several modes share one icon.
 */
package se.tormevik.washington.data.model

import androidx.annotation.DrawableRes
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.data.model.TravelMode.*

/**
 * Line icon implementation
 */
class LineTypeIcons: IconProvider {

    @DrawableRes
    override fun getIconResource(lineType: TravelMode): Int {
        // Train and TrainOresund share an icon, as do Call and OnDemand. Change, ChangeWalk and
        // Undefined fall back to the default small icon.
        return when (lineType) {
            Walk -> R.drawable.ic_travel_walk_small
            Bus -> R.drawable.ic_travel_bus_small
            Train, TrainOresund -> R.drawable.ic_travel_train_small
            Ferry -> R.drawable.ic_travel_ferry_small
            Tram -> R.drawable.ic_travel_tram_small
            Bike -> R.drawable.ic_travel_bike_small
            Car -> R.drawable.ic_travel_car_small
            Call, OnDemand -> R.drawable.ic_travel_call_small
            // Paratransit is the only mode that uses the same drawable in both sets.
            Paratransit -> R.drawable.ic_icon_fardtjanst
            Change, ChangeWalk, Undefined -> R.drawable.ic_travel_default_small
        }
    }

    @DrawableRes
    override fun getAltIconResource(lineType: TravelMode): Int {
        return when (lineType) {
            Walk -> R.drawable.ic_travel_walk
            Bus -> R.drawable.ic_travel_bus
            Train, TrainOresund -> R.drawable.ic_travel_train
            Ferry -> R.drawable.ic_travel_ferry
            Tram -> R.drawable.ic_travel_tram
            Bike -> R.drawable.ic_travel_bike
            Car -> R.drawable.ic_travel_car
            Call, OnDemand -> R.drawable.ic_travel_call
            Paratransit -> R.drawable.ic_icon_fardtjanst
            Change, ChangeWalk, Undefined -> R.drawable.ic_travel_default
        }
    }
}
