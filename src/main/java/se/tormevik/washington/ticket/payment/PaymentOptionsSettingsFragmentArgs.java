/*
 * Holds the single required boolean argument of the payment options settings screen and converts
 * it between a Bundle, a SavedStateHandle and this typed object. Both readers throw
 * IllegalArgumentException when the key is absent. The writers copy the flag out only when the map
 * holds it. The Builder either copies an existing instance's map or seeds a new one with the flag,
 * then produces a new instance from it.
 */
package se.tormevik.washington.ticket.payment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PaymentOptionsSettingsFragmentArgs implements NavArgs {
    /**
     * Maps argument name to boxed value; every accessor uses the literal key "isPurhase", so
     * senders must supply that exact spelling.
     */
    private final HashMap arguments = new HashMap();
    private PaymentOptionsSettingsFragmentArgs() {
    }
    private PaymentOptionsSettingsFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }
    @NonNull
    public static PaymentOptionsSettingsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        PaymentOptionsSettingsFragmentArgs result = new PaymentOptionsSettingsFragmentArgs();
        // Sets the class loader before reading, so bundle contents are resolved against this app's
        // classes.
        bundle.setClassLoader(PaymentOptionsSettingsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("isPurhase")) {
            boolean isPurhase = bundle.getBoolean("isPurhase");
            result.arguments.put("isPurhase", isPurhase);
        } else {
            // No default exists for the flag, so a bundle without the key fails here instead of
            // silently yielding false.
            throw new IllegalArgumentException("Required argument \"isPurhase\" is missing and does not have an android:defaultValue");
        }
        return result;
    }
    @NonNull
    public static PaymentOptionsSettingsFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        PaymentOptionsSettingsFragmentArgs result = new PaymentOptionsSettingsFragmentArgs();
        if (savedStateHandle.contains("isPurhase")) {
            // The cast unboxes the stored value; a key that is present but mapped to null would
            // throw here.
            boolean isPurhase = (Boolean)savedStateHandle.get("isPurhase");
            result.arguments.put("isPurhase", isPurhase);
        } else {
            throw new IllegalArgumentException("Required argument \"isPurhase\" is missing and does not have an android:defaultValue");
        }
        return result;
    }
    /**
     * Every construction path puts the key, so this unboxing always finds a value.
     */
    public boolean getPurchase() {
        return (Boolean)this.arguments.get("isPurhase");
    }
    @NonNull
    public Bundle toBundle() {
        Bundle result = new Bundle();
        if (this.arguments.containsKey("isPurhase")) {
            boolean isPurhase = (Boolean)this.arguments.get("isPurhase");
            result.putBoolean("isPurhase", isPurhase);
        }
        return result;
    }
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle result = new SavedStateHandle();
        if (this.arguments.containsKey("isPurhase")) {
            boolean isPurhase = (Boolean)this.arguments.get("isPurhase");
            result.set("isPurhase", isPurhase);
        }
        return result;
    }
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            PaymentOptionsSettingsFragmentArgs that = (PaymentOptionsSettingsFragmentArgs)object;
            // Equal only when both sides agree on whether the key is present, and then on the flag
            // value.
            return this.arguments.containsKey("isPurhase") != that.arguments.containsKey("isPurhase") ? false : this.getPurchase() == that.getPurchase();
        } else {
            return false;
        }
    }
    public int hashCode() {
        // Gives 32 for true and 31 for false, which stays consistent with equals because only the
        // flag is compared.
        return 31 + (this.getPurchase() ? 1 : 0);
    }
    public String toString() {
        return "PaymentOptionsSettingsFragmentArgs{isPurhase=" + this.getPurchase() + "}";
    }
    public static final class Builder {
        private final HashMap values;
        /**
         * Copies the original's map, so changes made through this builder leave the original
         * instance untouched.
         */
        public Builder(@NonNull PaymentOptionsSettingsFragmentArgs original) {
            this.values = new HashMap();
            this.values.putAll(original.arguments);
        }
        public Builder(boolean isPurhase) {
            this.values = new HashMap();
            this.values.put("isPurhase", isPurhase);
        }
        @NonNull
        public PaymentOptionsSettingsFragmentArgs build() {
            // The new instance copies the builder's map with putAll, so later setPurchase calls on
            // the builder do not change objects already built.
            PaymentOptionsSettingsFragmentArgs result = new PaymentOptionsSettingsFragmentArgs(this.values);
            return result;
        }
        public boolean getPurchase() {
            return (Boolean)this.values.get("isPurhase");
        }
        @NonNull
        public PaymentOptionsSettingsFragmentArgs.Builder setPurchase(boolean isPurhase) {
            this.values.put("isPurhase", isPurhase);
            return this;
        }
    }
}
