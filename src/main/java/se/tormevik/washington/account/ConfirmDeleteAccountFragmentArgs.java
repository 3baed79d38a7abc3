/*
 * Holds the one required int argument "parent" for its screen and converts it between a Bundle, a
 * SavedStateHandle and a typed object. fromBundle and fromSavedStateHandle throw
 * IllegalArgumentException when the key is absent, so every instance they return has the value.
 * The nested builder is the other way to make an instance, and it always sets the key, either from
 * its int constructor or by copying an existing instance. toBundle and toSavedStateHandle write
 * the value back under the same key, so reading back what they write gives an equal object.
 */
package se.tormevik.washington.account;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ConfirmDeleteAccountFragmentArgs implements NavArgs {
    /**
     * Maps argument names to boxed values; each getter unboxes from here.
     */
    private final HashMap arguments = new HashMap();

    private ConfirmDeleteAccountFragmentArgs() {
    }

    /**
     * Used only by the builder; it copies the builder's map so that later builder changes do not
     * reach this instance.
     */
    private ConfirmDeleteAccountFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static ConfirmDeleteAccountFragmentArgs fromBundle(@NonNull Bundle bundle) {
        // Starts empty and is filled only below, so the method either returns an instance with
        // "parent" set or throws.
        ConfirmDeleteAccountFragmentArgs __result = new ConfirmDeleteAccountFragmentArgs();
        // Sets the loader before any lookup so that custom classes stored in the bundle resolve
        // against this app's class loader when the bundle is unparcelled.
        bundle.setClassLoader(ConfirmDeleteAccountFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("parent")) {
            int parent;
            // Bundle.getInt returns 0 when the key holds a value that is not an int, so a wrongly
            // typed entry becomes parent 0 instead of an error.
            parent = bundle.getInt("parent");
            __result.arguments.put("parent", parent);
        } else {
            throw new IllegalArgumentException("Required argument \"parent\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static ConfirmDeleteAccountFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        ConfirmDeleteAccountFragmentArgs __result = new ConfirmDeleteAccountFragmentArgs();
        if (savedStateHandle.contains("parent")) {
            int parent;
            // The generic get is unboxed into an int, so a stored null throws NullPointerException
            // and a value that is not an Integer throws ClassCastException.
            parent = savedStateHandle.get("parent");
            __result.arguments.put("parent", parent);
        } else {
            throw new IllegalArgumentException("Required argument \"parent\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
        // Unboxes the stored Integer. Every shown way of building an instance stores the key, so
        // the lookup finds a value.
        return (int) arguments.get("parent");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // The guard leaves the bundle empty if the key is missing; given the factories above, the
        // key is always there.
        if (arguments.containsKey("parent")) {
            int parent = (int) arguments.get("parent");
            __result.putInt("parent", parent);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("parent")) {
            int parent = (int) arguments.get("parent");
            __result.set("parent", parent);
        }
        return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ConfirmDeleteAccountFragmentArgs that = (ConfirmDeleteAccountFragmentArgs) object;
        // Compares whether each side has the key before comparing values, so an instance without
        // the key does not match one that has it.
        if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
            return false;
        }
        if (getParent() != that.getParent()) {
            return false;
        }
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
        int result = 1;
        // Example: parent 5 gives 31 * 1 + 5 = 36, and equal parents always give equal hashes, as
        // equals requires.
        result = 31 * result + getParent();
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
        return "ConfirmDeleteAccountFragmentArgs{"
                + "parent=" + getParent()
                + "}";
    }

    /**
     * Mutable builder: start from an int or from an existing instance, change the value with
     * setParent, then call build.
     */
    public static final class ConfirmDeleteAccountFragmentArgsBuilder {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public ConfirmDeleteAccountFragmentArgsBuilder(@NonNull ConfirmDeleteAccountFragmentArgs original) {
            // Copies the entries, so the builder and the original no longer share a map.
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public ConfirmDeleteAccountFragmentArgsBuilder(int parent) {
            this.arguments.put("parent", parent);
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ConfirmDeleteAccountFragmentArgs build() {
            ConfirmDeleteAccountFragmentArgs result = new ConfirmDeleteAccountFragmentArgs(arguments);
            return result;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ConfirmDeleteAccountFragmentArgsBuilder setParent(int parent) {
            // Replaces any earlier value and returns the builder so calls can be chained.
            this.arguments.put("parent", parent);
            return this;
        }

        @SuppressWarnings("unchecked")
        public int getParent() {
            return (int) arguments.get("parent");
        }
    }
}
