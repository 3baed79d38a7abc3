/*
 * Carries the single required stopData argument for a stop details screen and converts it to and
 * from a Bundle or a SavedStateHandle. fromBundle and fromSavedStateHandle reject a missing key or
 * a null value, while toBundle and toSavedStateHandle choose parcelable or serializable storage
 * from the declared type. Values sit in a HashMap keyed by argument name, and the nested builder
 * copies that map so each built instance owns its own.
 */
package se.tormevik.washington.search;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class StopDetailsFragmentArgs implements NavArgs {
    /**
     * Maps argument name to value; equals checks key presence as well as the value.
     */
    private final HashMap arguments;

    /**
     * Starts empty; only the two static factories use it, and they fill stopData before returning.
     */
    private StopDetailsFragmentArgs() {
        this.arguments = new HashMap();
    }

    /**
     * Copies the builder's map, so later setStopData calls on the builder do not change an already
     * built instance.
     */
    private StopDetailsFragmentArgs(HashMap argumentsMap) {
        this.arguments = new HashMap();
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static StopDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        StopDetailsFragmentArgs __result = new StopDetailsFragmentArgs();
        // Sets the class loader so the bundle can unmarshal app-defined parcelable types when
        // stopData is read.
        bundle.setClassLoader(StopDetailsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("stopData")) {
            // The type check runs before the read, so a type that is neither Parcelable nor
            // Serializable fails with UnsupportedOperationException even when a value is present.
            if (!Parcelable.class.isAssignableFrom(StopDetailsInitialDataViewModel.class) && !Serializable.class.isAssignableFrom(StopDetailsInitialDataViewModel.class)) {
                throw new UnsupportedOperationException(StopDetailsInitialDataViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            } else {
                StopDetailsInitialDataViewModel stopData = (StopDetailsInitialDataViewModel)bundle.get("stopData");
                // A key that is present but holds null is rejected just like a missing key, with a
                // different message.
                if (stopData == null) {
                    throw new IllegalArgumentException("Argument \"stopData\" is marked as non-null but was passed a null value.");
                } else {
                    __result.arguments.put("stopData", stopData);
                    return __result;
                }
            }
        } else {
            throw new IllegalArgumentException("Required argument \"stopData\" is missing and does not have an android:defaultValue");
        }
    }

    @NonNull
    public static StopDetailsFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        StopDetailsFragmentArgs __result = new StopDetailsFragmentArgs();
        // Unlike fromBundle, this sets no class loader and runs no type check; the stored object
        // is cast directly.
        if (savedStateHandle.contains("stopData")) {
            StopDetailsInitialDataViewModel stopData = (StopDetailsInitialDataViewModel)savedStateHandle.get("stopData");
            if (stopData == null) {
                throw new IllegalArgumentException("Argument \"stopData\" is marked as non-null but was passed a null value.");
            } else {
                __result.arguments.put("stopData", stopData);
                return __result;
            }
        } else {
            throw new IllegalArgumentException("Required argument \"stopData\" is missing and does not have an android:defaultValue");
        }
    }

    @NonNull
    public StopDetailsInitialDataViewModel getStopData() {
        return (StopDetailsInitialDataViewModel)this.arguments.get("stopData");
    }

    /**
     * The branch depends on the declared class, not the runtime object. A Parcelable type, or a
     * null value, goes through putParcelable; otherwise the type must be Serializable or the call
     * throws.
     */
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("stopData")) {
            StopDetailsInitialDataViewModel stopData = (StopDetailsInitialDataViewModel)this.arguments.get("stopData");
            if (!Parcelable.class.isAssignableFrom(StopDetailsInitialDataViewModel.class) && stopData != null) {
                if (!Serializable.class.isAssignableFrom(StopDetailsInitialDataViewModel.class)) {
                    throw new UnsupportedOperationException(StopDetailsInitialDataViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }

                __result.putSerializable("stopData", Serializable.class.cast(stopData));
            } else {
                __result.putParcelable("stopData", Parcelable.class.cast(stopData));
            }
        }

        return __result;
    }

    /**
     * Mirrors toBundle, storing the same object under stopData in a new SavedStateHandle.
     */
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (this.arguments.containsKey("stopData")) {
            StopDetailsInitialDataViewModel stopData = (StopDetailsInitialDataViewModel)this.arguments.get("stopData");
            if (!Parcelable.class.isAssignableFrom(StopDetailsInitialDataViewModel.class) && stopData != null) {
                if (!Serializable.class.isAssignableFrom(StopDetailsInitialDataViewModel.class)) {
                    throw new UnsupportedOperationException(StopDetailsInitialDataViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }

                __result.set("stopData", Serializable.class.cast(stopData));
            } else {
                __result.set("stopData", Parcelable.class.cast(stopData));
            }
        }

        return __result;
    }

    /**
     * Two instances are equal when both have or both lack stopData and the values are equal;
     * comparing getClass keeps subclass instances from ever being equal to this class.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            StopDetailsFragmentArgs that = (StopDetailsFragmentArgs)object;
            if (this.arguments.containsKey("stopData") != that.arguments.containsKey("stopData")) {
                return false;
            } else {
                return this.getStopData() != null ? this.getStopData().equals(that.getStopData()) : that.getStopData() == null;
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Worked value: starting from 1, the result is 31 + h, where h is the stopData hash, or 0
        // when it is null.
        int __result = 1;
        __result = 31 * __result + (this.getStopData() != null ? this.getStopData().hashCode() : 0);
        return __result;
    }

    public String toString() {
        return "StopDetailsFragmentArgs{stopData=" + this.getStopData() + "}";
    }

    /**
     * Starts from either a stopData value or a copy of an existing instance, and build copies the
     * map again.
     */
    public static final class StopDetailsFragmentArgsBuilder {
        private final HashMap arguments;

        @NonNull
        public StopDetailsInitialDataViewModel getStopData() {
            return (StopDetailsInitialDataViewModel)this.arguments.get("stopData");
        }

        @NonNull
        public StopDetailsFragmentArgsBuilder setStopData(@NonNull StopDetailsInitialDataViewModel stopData) {
            // Null is refused at runtime too, so the non-null getStopData contract holds for every
            // built instance.
            if (stopData == null) {
                throw new IllegalArgumentException("Argument \"stopData\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("stopData", stopData);
                return this;
            }
        }

        public StopDetailsFragmentArgsBuilder(@NonNull StopDetailsFragmentArgs original) {
            this.arguments = new HashMap();
            // Reads the original's private map directly, and the copy leaves the original
            // unchanged when setStopData runs.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public StopDetailsFragmentArgs build() {
            return new StopDetailsFragmentArgs(this.arguments);
        }

        public StopDetailsFragmentArgsBuilder(@NonNull StopDetailsInitialDataViewModel stopData) {
            this.arguments = new HashMap();
            if (stopData == null) {
                throw new IllegalArgumentException("Argument \"stopData\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("stopData", stopData);
            }
        }
    }
}
