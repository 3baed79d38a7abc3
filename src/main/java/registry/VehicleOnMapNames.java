/*
 * Lists fully qualified class names of the vehicle-on-map UI extenders for the dashboard, journey
 * details and stop details, as string constants with a single INSTANCE. The compiler does not link
 * the strings to those classes, so renaming or moving an extender needs a matching edit here.
 */
package registry;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * Fully qualified class names of vehicle-on-map UI extension components.
 */
@StabilityInferred(parameters = 1)
public final class VehicleOnMapNames {

    /**
     * All three values share one package prefix; moving that package means changing each string.
     */
    @NotNull
    public static final String VEHICLE_ON_MAP_DASHBOARD_UI_EXTENDER =
            "se.tormevik.washington.uiextension.VehicleOnMapDashboardUiExtender";

    @NotNull
    public static final String VEHICLE_ON_MAP_JOURNEY_DETAILS_UI_EXTENDER =
            "se.tormevik.washington.uiextension.VehicleOnMapJourneyDetailsUiExtender";

    @NotNull
    public static final String VEHICLE_ON_MAP_STOP_DETAILS_UI_EXTENDER =
            "se.tormevik.washington.uiextension.VehicleOnMapStopDetailsUiExtender";

    public static final int STABILITY_PARAMS = 0;

    @NotNull
    public static final VehicleOnMapNames INSTANCE = new VehicleOnMapNames();

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private VehicleOnMapNames() {
    }
}
