/*
 * Provides one static method that turns a VehicleOnMapConfiguration into the closest-stop dialog
 * action; the private constructor blocks instances.
 */
package se.tormevik.washington;

import androidx.annotation.NonNull;

import se.tormevik.washington.vehicleonmap.VehicleOnMapFragmentDirections;

public class VehicleOnMapArgsFactory {
    private VehicleOnMapArgsFactory() {
    }

    @NonNull
    public static VehicleOnMapFragmentDirections.ClosestStopDialogAction newArgsBuilder(@NonNull VehicleOnMapConfiguration configuration) {
        return VehicleOnMapFragmentDirections.toClosestStopDialog(configuration);
    }
}
