/*
 * Static-only factory, with a private constructor, that passes a VehicleOnMapConfiguration to
 * VehicleOnMapFragmentDirections.toClosestStopDialog and returns the resulting action.
 */
package se.tormevik.washington;

import androidx.annotation.NonNull;

import se.tormevik.washington.vehicleonmap.VehicleOnMapFragmentDirections;

public class VehicleOnMapFactory {

    private VehicleOnMapFactory() {
    }

    @NonNull
    public static VehicleOnMapFragmentDirections.ClosestStopDialogAction createVehicleOnMap(@NonNull VehicleOnMapConfiguration configuration) {
        return VehicleOnMapFragmentDirections.toClosestStopDialog(configuration);
    }
}
