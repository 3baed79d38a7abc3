/*
 * Builds navigation directions to the closest-stop dialog, carrying one VehicleOnMapConfiguration
 * argument. Callers get an action only through toClosestStopDialog. The action keeps the argument
 * in a map under the key "configuration", can replace it through a chainable setter, and turns it
 * into a Bundle in getArguments, using Parcelable or Serializable depending on what the
 * configuration class implements. Equality and hashing cover both the argument and the action id,
 * so two actions with equal configurations are interchangeable.
 */
package se.tormevik.washington.vehicleonmap;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.VehicleOnMapConfiguration;

public class VehicleOnMapFragmentDirections {
   /**
    * The private constructor stops instantiation; the class only serves as a holder for the static
    * factory.
    */
   private VehicleOnMapFragmentDirections() {
   }

   @NonNull
   public static VehicleOnMapFragmentDirections.ClosestStopDialogAction toClosestStopDialog(@NonNull VehicleOnMapConfiguration configuration) {
      return new VehicleOnMapFragmentDirections.ClosestStopDialogAction(configuration);
   }

   public static class ClosestStopDialogAction implements NavDirections {
      /**
       * Keyed by argument name; because the constructor rejects null, the "configuration" key is
       * present in every action built here.
       */
      private final HashMap arguments = new HashMap();

      private ClosestStopDialogAction(@NonNull VehicleOnMapConfiguration configuration) {
         // The @NonNull annotation is not enforced at runtime, so the explicit check fails fast
         // with IllegalArgumentException.
         if (configuration == null) {
            throw new IllegalArgumentException("Argument \"configuration\" is marked as non-null but was passed a null value.");
         } else {
            this.arguments.put("configuration", configuration);
         }
      }

      @NonNull
      public VehicleOnMapFragmentDirections.ClosestStopDialogAction setConfiguration(@NonNull VehicleOnMapConfiguration configuration) {
         if (configuration == null) {
            throw new IllegalArgumentException("Argument \"configuration\" is marked as non-null but was passed a null value.");
         } else {
            this.arguments.put("configuration", configuration);
            return this;
         }
      }

      @Override
      @NonNull
      public Bundle getArguments() {
         Bundle __result = new Bundle();
         if (this.arguments.containsKey("configuration")) {
            VehicleOnMapConfiguration configuration = (VehicleOnMapConfiguration)this.arguments.get("configuration");
            // The check is made on the declared class, not on the instance; a null value also goes
            // through putParcelable.
            if (Parcelable.class.isAssignableFrom(VehicleOnMapConfiguration.class) || configuration == null) {
               __result.putParcelable("configuration", Parcelable.class.cast(configuration));
            } else {
               // When the class is neither Parcelable nor Serializable, the failure surfaces here,
               // when the bundle is built, not when the action is created.
               if (!Serializable.class.isAssignableFrom(VehicleOnMapConfiguration.class)) {
                  throw new UnsupportedOperationException(VehicleOnMapConfiguration.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
               }

               __result.putSerializable("configuration", Serializable.class.cast(configuration));
            }
         }

         return __result;
      }

      @Override
      public int getActionId() {
         // The id of the global navigation action that opens the closest-stop dialog.
         return R.id.action_global_closestStopDialogFragment;
      }

      @NonNull
      public VehicleOnMapConfiguration getConfiguration() {
         return (VehicleOnMapConfiguration)this.arguments.get("configuration");
      }

      @Override
      public boolean equals(Object object) {
         if (this == object) {
            return true;
         } else {
            if (object == null || this.getClass() != object.getClass()) {
               return false;
            }

            VehicleOnMapFragmentDirections.ClosestStopDialogAction that = (VehicleOnMapFragmentDirections.ClosestStopDialogAction)object;
            // Key presence is compared first, so an action holding the argument never equals one
            // that lacks it, even though getConfiguration would return null for both.
            if (this.arguments.containsKey("configuration") != that.arguments.containsKey("configuration")) {
               return false;
            } else if (this.getConfiguration() != null ? this.getConfiguration().equals(that.getConfiguration()) : that.getConfiguration() == null) {
               return this.getActionId() == that.getActionId();
            } else {
               return false;
            }
         }
      }

      @Override
      public int hashCode() {
         int result = 1;
         // Uses the usual 31-multiplier combination of the same two values that equals compares,
         // which keeps hashCode consistent with equals.
         result = 31 * result + (this.getConfiguration() != null ? this.getConfiguration().hashCode() : 0);
         result = 31 * result + this.getActionId();
         return result;
      }

      @Override
      public String toString() {
         return "ActionGlobalClosestStopDialogFragment(actionId=" + this.getActionId() + "){configuration=" + this.getConfiguration() + "}";
      }
   }
}
