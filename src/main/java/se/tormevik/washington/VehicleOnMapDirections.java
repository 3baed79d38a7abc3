/*
 * Builds navigation directions leading out of the vehicle map screen. One factory passes a
 * configuration to VehicleOnMapFragmentDirections to reach the closest-stop dialog. The other
 * returns a nested NavDirections that stores an optional showDistance flag in a map and turns it
 * into a Bundle when asked. A caller creates the action, optionally calls setShowDistance, and
 * hands it to a NavController, which reads getActionId and getArguments.
 */
package se.tormevik.washington;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.vehicleonmap.VehicleOnMapFragmentDirections;

public class VehicleOnMapDirections {
  private VehicleOnMapDirections() {
  }

  /**
   * Passes the configuration straight to toClosestStopDialog.
   */
  @NonNull
  public static VehicleOnMapFragmentDirections.ClosestStopDialogAction createVehicleOnMapBuilder(
      @NonNull VehicleOnMapConfiguration configuration) {
    return VehicleOnMapFragmentDirections.toClosestStopDialog(configuration);
  }

  /**
   * Each call returns a new action with no flag set yet.
   */
  @NonNull
  public static ActionVehicleOnMapToClosestStopsBottomSheet actionToClosestStops() {
    return new ActionVehicleOnMapToClosestStopsBottomSheet();
  }

  /**
   * An action with a fixed id and one optional boolean argument.
   */
  public static class ActionVehicleOnMapToClosestStopsBottomSheet implements NavDirections {
    /**
     * Holds only the values that were explicitly set, so an unset flag can be told apart from one
     * set to true.
     */
    @NonNull
    private final HashMap arguments = new HashMap();

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionVehicleOnMapToClosestStopsBottomSheet setShowDistance(boolean showDistance) {
      // Returns this so the call can be chained onto actionToClosestStops().
      this.arguments.put("showDistance", showDistance);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // A missing key writes the default of true, so the Bundle always contains showDistance. With
      // no setter call the Bundle holds true; after setShowDistance(false) it holds false.
      if (arguments.containsKey("showDistance")) {
        boolean showDistance = (boolean) arguments.get("showDistance");
        __result.putBoolean("showDistance", showDistance);
      } else {
        __result.putBoolean("showDistance", true);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_vehicleOnMapFragment_to_closestStopsBottomSheet;
    }

    /**
     * Returns the stored value. Before setShowDistance has been called there is no entry,
     * so the default of true is returned.
     */
    @SuppressWarnings("unchecked")
    public boolean getShowDistance() {
      return !arguments.containsKey("showDistance") || (boolean) arguments.get("showDistance");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionVehicleOnMapToClosestStopsBottomSheet that = (ActionVehicleOnMapToClosestStopsBottomSheet) object;
      // Presence is compared first, so a fresh action and one given setShowDistance(true) are not
      // equal, even though both report true.
      if (arguments.containsKey("showDistance") != that.arguments.containsKey("showDistance")) {
        return false;
      }
      if (getShowDistance() != that.getShowDistance()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // The hash uses the reported value rather than presence, so those two unequal actions share
      // a hash, which hashCode allows.
      result = 31 * result + (getShowDistance() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionVehicleOnMapFragmentToClosestStopsBottomSheet(actionId=" + getActionId() + "){"
          + "showDistance=" + getShowDistance()
          + "}";
    }

    /**
     * Private so that instances come only from actionToClosestStops.
     */
    private ActionVehicleOnMapToClosestStopsBottomSheet() {
    }
  }
}
