/*
 * Holds a single required boolean, isPurchase, in a string-keyed map and converts it to and from a
 * Bundle, a SavedStateHandle and a Builder. fromBundle and fromSavedStateHandle read incoming
 * arguments and throw IllegalArgumentException when the key is absent. toBundle and
 * toSavedStateHandle write the value back under the same key. Every construction path stores
 * isPurchase, so the getter, equals, hashCode and toString read it without a presence check.
 */
package se.tormevik.washington.dialog;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PaymentOptionNamingDialogFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to boxed value. The flag is stored as a Boolean and unboxed on each
   * read.
   */
  private final HashMap arguments = new HashMap();

  private PaymentOptionNamingDialogFragmentArgs() {
  }

  /**
   * Copies the builder's entries, so later builder setter calls do not change an instance that is
   * already built.
   */
  private PaymentOptionNamingDialogFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static PaymentOptionNamingDialogFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    PaymentOptionNamingDialogFragmentArgs __result = new PaymentOptionNamingDialogFragmentArgs();
    if (savedStateHandle.contains("isPurchase")) {
      // The key is known to be present, but its stored value is unboxed to boolean, so it must be
      // a non-null Boolean.
      boolean isPurchase = savedStateHandle.get("isPurchase");
      __result.arguments.put("isPurchase", isPurchase);
    } else {
      throw new IllegalArgumentException("Required argument \"isPurchase\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static PaymentOptionNamingDialogFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PaymentOptionNamingDialogFragmentArgs __result = new PaymentOptionNamingDialogFragmentArgs();
    // The class loader is set on the bundle before any value is read from it.
    bundle.setClassLoader(PaymentOptionNamingDialogFragmentArgs.class.getClassLoader());
    // containsKey is checked first because getBoolean returns false for a missing key, which would
    // hide the absence.
    if (bundle.containsKey("isPurchase")) {
      boolean isPurchase;
      isPurchase = bundle.getBoolean("isPurchase");
      __result.arguments.put("isPurchase", isPurchase);
    } else {
      throw new IllegalArgumentException("Required argument \"isPurchase\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public boolean isPurchase() {
    return (boolean) arguments.get("isPurchase");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("isPurchase")) {
      boolean isPurchase = (boolean) arguments.get("isPurchase");
      __result.putBoolean("isPurchase", isPurchase);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("isPurchase")) {
      boolean isPurchase = (boolean) arguments.get("isPurchase");
      __result.set("isPurchase", isPurchase);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    PaymentOptionNamingDialogFragmentArgs that = (PaymentOptionNamingDialogFragmentArgs) object;
    if (arguments.containsKey("isPurchase") != that.arguments.containsKey("isPurchase")) {
      return false;
    }
    // Presence was already compared above, so this step compares only the stored values.
    if (isPurchase() != that.isPurchase()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Gives 32 when isPurchase is true and 31 when false (31 * 1 + 1 or + 0), matching equals,
    // which looks only at this flag.
    result = 31 * result + (isPurchase() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PaymentOptionNamingDialogFragmentArgs{"
        + "isPurchase=" + isPurchase()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull PaymentOptionNamingDialogFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(boolean isPurchase) {
      this.arguments.put("isPurchase", isPurchase);
    }

    @NonNull
    public PaymentOptionNamingDialogFragmentArgs build() {
      PaymentOptionNamingDialogFragmentArgs result = new PaymentOptionNamingDialogFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIsPurchase(boolean isPurchase) {
      this.arguments.put("isPurchase", isPurchase);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsPurchase() {
      return (boolean) arguments.get("isPurchase");
    }
  }
}
