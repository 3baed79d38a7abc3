/*
 * Carries one required navigation argument, a VehicleOnMapConfiguration, and converts it between a
 * Bundle, a SavedStateHandle and this object. fromBundle and fromSavedStateHandle reject a missing
 * or null configuration, so every instance they return holds one. toBundle and toSavedStateHandle
 * write it back under the same key. The nested builder either copies an existing instance or
 * starts from a configuration, lets the configuration be replaced, and passes its map to the
 * private constructor in build.
 */
package se.tormevik.washington;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class VehicleOnMapArgs implements NavArgs {
    /**
     * Keyed by argument name; configuration is the only key this class uses.
     */
    private final HashMap arguments = new HashMap();

    private VehicleOnMapArgs() {
    }

    /**
     * Copies the builder's entries into this object's own map, so later builder changes do not
     * reach the built instance.
     */
    private VehicleOnMapArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static VehicleOnMapArgs fromBundle(@NonNull Bundle bundle) {
        VehicleOnMapArgs args = new VehicleOnMapArgs();
        // Lets the Bundle find the app's classes when get unmarshals the stored value, which
        // VehicleOnMapConfiguration needs.
        bundle.setClassLoader(VehicleOnMapArgs.class.getClassLoader());
        if (bundle.containsKey("configuration")) {
            // Checked before reading, so a type that is neither Parcelable nor Serializable fails
            // with UnsupportedOperationException instead of a cast error.
            if (Parcelable.class.isAssignableFrom(VehicleOnMapConfiguration.class) || Serializable.class.isAssignableFrom(VehicleOnMapConfiguration.class)) {
                VehicleOnMapConfiguration configuration = (VehicleOnMapConfiguration)bundle.get("configuration");
                // A key that is present but holds null is rejected with IllegalArgumentException,
                // the same as a missing key.
                if (configuration == null) {
                    throw new IllegalArgumentException("Argument \"configuration\" is marked as non-null but was passed a null value.");
                }

                args.arguments.put("configuration", configuration);
            } else {
                throw new UnsupportedOperationException(VehicleOnMapConfiguration.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"configuration\" is missing and does not have an android:defaultValue");
        }

        return args;
    }

    @NonNull
    public static VehicleOnMapArgs fromSavedStateHandle(@NonNull SavedStateHandle handle) {
        VehicleOnMapArgs args = new VehicleOnMapArgs();
        // Unlike fromBundle, no type check is made; the value is cast straight from the handle.
        if (handle.contains("configuration")) {
            VehicleOnMapConfiguration configuration = (VehicleOnMapConfiguration)handle.get("configuration");
            if (configuration == null) {
                throw new IllegalArgumentException("Argument \"configuration\" is marked as non-null but was passed a null value.");
            }

            args.arguments.put("configuration", configuration);
        } else {
            throw new IllegalArgumentException("Required argument \"configuration\" is missing and does not have an android:defaultValue");
        }

        return args;
    }

    @NonNull
    public VehicleOnMapConfiguration getConfiguration() {
        return (VehicleOnMapConfiguration)this.arguments.get("configuration");
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        VehicleOnMapConfiguration configuration;
        if (this.arguments.containsKey("configuration")) {
            configuration = (VehicleOnMapConfiguration)this.arguments.get("configuration");
            // putParcelable is used for Parcelable types and for null. Any other type must be
            // Serializable, or the method throws.
            if (Parcelable.class.isAssignableFrom(VehicleOnMapConfiguration.class) || configuration == null) {
                bundle.putParcelable("configuration", Parcelable.class.cast(configuration));
            } else {
                if (!Serializable.class.isAssignableFrom(VehicleOnMapConfiguration.class)) {
                    throw new UnsupportedOperationException(VehicleOnMapConfiguration.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }

                bundle.putSerializable("configuration", Serializable.class.cast(configuration));
            }
        }

        return bundle;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        // Follows the same branches as toBundle, but writes into a new SavedStateHandle through
        // set.
        SavedStateHandle handle = new SavedStateHandle();
        VehicleOnMapConfiguration configuration;
        if (this.arguments.containsKey("configuration")) {
            configuration = (VehicleOnMapConfiguration)this.arguments.get("configuration");
            if (Parcelable.class.isAssignableFrom(VehicleOnMapConfiguration.class) || configuration == null) {
                handle.set("configuration", Parcelable.class.cast(configuration));
            } else {
                if (!Serializable.class.isAssignableFrom(VehicleOnMapConfiguration.class)) {
                    throw new UnsupportedOperationException(VehicleOnMapConfiguration.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }

                handle.set("configuration", Serializable.class.cast(configuration));
            }
        }

        return handle;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            VehicleOnMapArgs that = (VehicleOnMapArgs)other;
            if (this.arguments.containsKey("configuration") != that.arguments.containsKey("configuration")) {
                return false;
            } else if (this.getConfiguration() != null) {
                return this.getConfiguration().equals(that.getConfiguration());
            } else {
                return that.getConfiguration() == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null configuration hashes to noHash, so the result is 31 + 0 = 31; otherwise it is 31
        // plus the configuration's hash.
        byte noHash = 0;
        int result = 31 * 1;
        int configurationHash = noHash;
        if (this.getConfiguration() != null) {
            configurationHash = this.getConfiguration().hashCode();
        }

        return result + configurationHash;
    }

    @Override
    public String toString() {
        return "ClosestStopDialogFragmentArgs{configuration=" + this.getConfiguration() + "}";
    }

    /**
     * Mutable helper for making a changed copy. Each constructor gives the builder its own map,
     * and build hands that map to a new VehicleOnMapArgs.
     */
    public static final class VehicleOnMapArgsBuilder {
        private final HashMap arguments;

        public VehicleOnMapArgsBuilder(@NonNull VehicleOnMapArgs original) {
            this.arguments = new HashMap();
            // putAll copies the map entries, not the configuration object, so the builder and the
            // original refer to the same configuration instance.
            this.arguments.putAll(original.arguments);
        }

        public VehicleOnMapArgsBuilder(@NonNull VehicleOnMapConfiguration configuration) {
            this.arguments = new HashMap();
            if (configuration != null) {
                this.arguments.put("configuration", configuration);
            } else {
                throw new IllegalArgumentException("Argument \"configuration\" is marked as non-null but was passed a null value.");
            }
        }

        @NonNull
        public VehicleOnMapArgs build() {
            return new VehicleOnMapArgs(this.arguments);
        }

        @NonNull
        public VehicleOnMapConfiguration getConfiguration() {
            return (VehicleOnMapConfiguration)this.arguments.get("configuration");
        }

        @NonNull
        public VehicleOnMapArgsBuilder setConfiguration(@NonNull VehicleOnMapConfiguration configuration) {
            if (configuration != null) {
                this.arguments.put("configuration", configuration);
                return this;
            } else {
                throw new IllegalArgumentException("Argument \"configuration\" is marked as non-null but was passed a null value.");
            }
        }
    }
}
