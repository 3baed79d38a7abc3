/*
 * Carries the single required betaTestPageData argument, a BetaTest, and converts it between an
 * argument Bundle, a SavedStateHandle and this object. The value lives in a raw HashMap under the
 * key "betaTestPageData". fromBundle and fromSavedStateHandle read it, the Builder sets it, and
 * toBundle and toSavedStateHandle write it back out. Every construction path either stores a
 * non-null value under that key or throws IllegalArgumentException, so any instance holds one.
 * Equality and hashing look only at that value.
 */
package se.tormevik.washington;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class BetaTestPageFragmentArgs implements NavArgs {
  /**
   * Untyped map that all members share. Reads cast the value back to BetaTest, so any other type
   * stored under the key would fail with ClassCastException when read.
   */
  @SuppressWarnings("CanBeFinal")
  private final HashMap arguments = new HashMap();

  private BetaTestPageFragmentArgs() {
  }

  /**
   * Copies the builder's entries into this object's own map, so later builder changes do not reach
   * an instance that is already built. The BetaTest value itself is shared, not copied.
   */
  private BetaTestPageFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Sets the class loader first so the Bundle can rebuild the app's BetaTest type when it
   * unparcels. Throws UnsupportedOperationException if BetaTest is neither Parcelable nor
   * Serializable. Throws IllegalArgumentException if the key is absent or maps to null.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static BetaTestPageFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BetaTestPageFragmentArgs __result = new BetaTestPageFragmentArgs();
    bundle.setClassLoader(BetaTestPageFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("betaTestPageData")) {
      if (Parcelable.class.isAssignableFrom(BetaTest.class)
          || Serializable.class.isAssignableFrom(BetaTest.class)) {
      } else {
        throw new UnsupportedOperationException(BetaTest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      BetaTest betaTestPageData;
      betaTestPageData = (BetaTest) bundle.get("betaTestPageData");
      if (betaTestPageData == null) {
        throw new IllegalArgumentException("Argument \"betaTestPageData\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("betaTestPageData", betaTestPageData);
    } else {
      throw new IllegalArgumentException("Required argument \"betaTestPageData\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Follows the same rules as fromBundle but makes no Parcelable or Serializable check. A missing
   * key or a null value still throws IllegalArgumentException.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static BetaTestPageFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    BetaTestPageFragmentArgs __result = new BetaTestPageFragmentArgs();
    if (savedStateHandle.contains("betaTestPageData")) {
      BetaTest betaTestPageData;
      betaTestPageData = (BetaTest) savedStateHandle.get("betaTestPageData");
      if (betaTestPageData == null) {
        throw new IllegalArgumentException("Argument \"betaTestPageData\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("betaTestPageData", betaTestPageData);
    } else {
      throw new IllegalArgumentException("Required argument \"betaTestPageData\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public BetaTest getBetaTestPageData() {
    return (BetaTest) arguments.get("betaTestPageData");
  }

  /**
   * Writes the value with putParcelable when BetaTest implements Parcelable, otherwise with
   * putSerializable when it is Serializable, and throws if it is neither. The Parcelable test runs
   * first, so a type that is both gets parceled.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("betaTestPageData")) {
      BetaTest betaTestPageData = (BetaTest) arguments.get("betaTestPageData");
      if (Parcelable.class.isAssignableFrom(BetaTest.class) || betaTestPageData == null) {
        __result.putParcelable("betaTestPageData", Parcelable.class.cast(betaTestPageData));
      } else if (Serializable.class.isAssignableFrom(BetaTest.class)) {
        __result.putSerializable("betaTestPageData", Serializable.class.cast(betaTestPageData));
      } else {
        throw new UnsupportedOperationException(BetaTest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * Mirrors toBundle but stores into a new SavedStateHandle, using the same key and the same
   * Parcelable-first choice.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("betaTestPageData")) {
      BetaTest betaTestPageData = (BetaTest) arguments.get("betaTestPageData");
      if (Parcelable.class.isAssignableFrom(BetaTest.class) || betaTestPageData == null) {
        __result.set("betaTestPageData", Parcelable.class.cast(betaTestPageData));
      } else if (Serializable.class.isAssignableFrom(BetaTest.class)) {
        __result.set("betaTestPageData", Serializable.class.cast(betaTestPageData));
      } else {
        throw new UnsupportedOperationException(BetaTest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * Two instances are equal when both hold the key or both lack it, and their values are equal by
   * BetaTest.equals.
   */
  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    BetaTestPageFragmentArgs that = (BetaTestPageFragmentArgs) object;
    if (arguments.containsKey("betaTestPageData") != that.arguments.containsKey("betaTestPageData")) {
      return false;
    }
    if (getBetaTestPageData() != null ? !getBetaTestPageData().equals(that.getBetaTestPageData()) : that.getBetaTestPageData() != null) {
        return false;
    }
    return true;
  }

  /**
   * Starts from 1 and folds in the value's hash h, giving 31 + h.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getBetaTestPageData() != null ? getBetaTestPageData().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BetaTestPageFragmentArgs{"
        + "betaTestPageData=" + getBetaTestPageData()
        + "}";
  }

  /**
   * Builds or edits an argument set. Both constructors and the setter reject null with
   * IllegalArgumentException, so build always receives a non-null value.
   */
  public static final class Builder {
    @SuppressWarnings("CanBeFinal")
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's map, so edits made here leave that instance unchanged.
     */
    public Builder(@NonNull BetaTestPageFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull BetaTest betaTestPageData) {
      if (betaTestPageData == null) {
        throw new IllegalArgumentException("Argument \"betaTestPageData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("betaTestPageData", betaTestPageData);
    }

    /**
     * Each call makes a new instance with its own copy of the current entries, so one builder can
     * produce several independent results.
     */
    @NonNull
    public BetaTestPageFragmentArgs build() {
      BetaTestPageFragmentArgs result = new BetaTestPageFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setBetaTestPageData(@NonNull BetaTest betaTestPageData) {
      if (betaTestPageData == null) {
        throw new IllegalArgumentException("Argument \"betaTestPageData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("betaTestPageData", betaTestPageData);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public BetaTest getBetaTestPageData() {
      return (BetaTest) arguments.get("betaTestPageData");
    }
  }
}
