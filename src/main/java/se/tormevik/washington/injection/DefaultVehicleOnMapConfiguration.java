/*
 * Supplies the vehicle-on-map screen with resource ids, line grouping, vehicle mapping, handler,
 * tab layout and a fixed key string by overriding VehicleOnMapConfiguration. Each getter except
 * getKey builds a new object on every call, so callers that compare or cache results get a
 * different instance each time.
 */
package se.tormevik.washington.injection;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.ResourceWrapper;
import se.tormevik.washington.VehicleOnMapConfiguration;
import se.tormevik.washington.VehicleSubTypeFilter;
import se.tormevik.washington.VehicleTabSpec;
import se.tormevik.washington.vehicleonmap.TransportTabs;
import se.tormevik.washington.vehicleonmap.VehicleLineGroups;
import se.tormevik.washington.vehicleonmap.signalr.DefaultVehicleMapping;
import se.tormevik.washington.vehicleonmap.signalr.LineHolder;
import se.tormevik.washington.vehicleonmap.signalr.SignalRGroups;
import se.tormevik.washington.vehicleonmap.signalr.VehicleMapping;

@StabilityInferred(parameters = 1)
public final class DefaultVehicleOnMapConfiguration extends VehicleOnMapConfiguration {
    public DefaultVehicleOnMapConfiguration() {
        super(true);
    }

    @Override
    @NotNull
    public ResourceWrapper getVehicleIcon() {
        // Arguments are positional: one color id, one string id, then six drawable ids; swapping
        // any two hands a different resource to whichever ResourceWrapper slot reads that
        // position.
        return new ResourceWrapper(
                R.color.lineNumberIconText,
                R.string.vehicle_on_map_all_prefix,
                R.drawable.ic_fpk_bus,
                R.drawable.ic_fpk_train,
                R.drawable.ic_fpk_bus_start_button,
                R.drawable.vehicle_tab_start_icon,
                R.drawable.vehicle_tab_middle_icon,
                R.drawable.vehicle_tab_end_icon
        );
    }

    @Override
    @NotNull
    public VehicleSubTypeFilter getStyle() {
        return new VehicleLineGroups();
    }

    @Override
    @NotNull
    public VehicleMapping getSignalRConnection() {
        return new DefaultVehicleMapping();
    }

    @Override
    @NotNull
    public String getKey() {
        // Returns the same fixed encoded literal on every call; changing it means replacing the
        // whole string, since nothing here builds or decodes it.
        return "aHR0cHM6Ly9vdHZlaGljbGVwb3NpdGlvbnNlcnZpY2UuYXp1cmV3ZWJzaXRlcy5uZXQvdmVoaWNsZXRyYWNraW5nP3Rva2VuPTU5MThjZmFiN2I4YzQzMTdhMGY3ZjVkNWJhYmMwNWYxJmNsaWVudD1hbmRyb2lk";
    }

    @Override
    @NotNull
    public LineHolder getSignalRHandler() {
        return new SignalRGroups();
    }

    @Override
    @NotNull
    public VehicleTabSpec getLayer() {
        return new TransportTabs();
    }
}
