/*
 * Holds three navigation arguments (purchaseArray, popToDestination and registerReason) in a
 * string-keyed map and converts them to and from a Bundle or a SavedStateHandle. fromBundle and
 * fromSavedStateHandle fill the map and throw IllegalArgumentException when popToDestination is
 * missing or when registerReason is missing or null. toBundle and toSavedStateHandle write the map
 * back out. The nested builder makes new instances either from the two required values or from a
 * copy of an existing instance. purchaseArray is optional and stays null when it is not given.
 */
package se.tormevik.washington.settings;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import se.tormevik.washington.numberregistration.RegisterReason;

public class ReceiptRegEmailFragmentArgs implements NavArgs {
  /**
   * Keys are the argument names. Every instance made by the factories or the builder holds
   * popToDestination and registerReason. purchaseArray may be absent when the instance is built
   * without setPurchaseArray.
   */
  private final HashMap values = new HashMap();

  private ReceiptRegEmailFragmentArgs() {
  }

  /**
   * Copies the entries, so later changes to the builder's map do not reach this instance. The
   * stored objects themselves, such as the string array, are shared references and are not copied.
   */
  private ReceiptRegEmailFragmentArgs(HashMap argumentsMap) {
    this.values.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ReceiptRegEmailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ReceiptRegEmailFragmentArgs __result = new ReceiptRegEmailFragmentArgs();
    // The class loader must be set before reading so the Bundle can unmarshal RegisterReason as an
    // app-defined Parcelable or Serializable type.
    bundle.setClassLoader(ReceiptRegEmailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("purchaseArray")) {
      String[] purchaseArray;
      purchaseArray = bundle.getStringArray("purchaseArray");
      __result.values.put("purchaseArray", purchaseArray);
    } else {
      // A missing purchaseArray is stored as an explicit null, so containsKey is true for it on
      // every instance read here.
      __result.values.put("purchaseArray", null);
    }
    // popToDestination has no default, so a Bundle without it is rejected instead of silently
    // reading getInt's 0.
    if (bundle.containsKey("popToDestination")) {
      int popToDestination;
      popToDestination = bundle.getInt("popToDestination");
      __result.values.put("popToDestination", popToDestination);
    } else {
      throw new IllegalArgumentException("Required argument \"popToDestination\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("registerReason")) {
      RegisterReason registerReason;
      // Runtime check on the declared class. An enum passes through Serializable, and only a type
      // that is neither Parcelable nor Serializable reaches the UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(RegisterReason.class) || Serializable.class.isAssignableFrom(RegisterReason.class)) {
        registerReason = (RegisterReason) bundle.get("registerReason");
      } else {
        throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but holds null fails too, so getRegisterReason does not return null
      // on instances read here.
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("registerReason", registerReason);
    } else {
      throw new IllegalArgumentException("Required argument \"registerReason\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ReceiptRegEmailFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    // Applies the same required and optional rules as fromBundle but skips the type check, because
    // SavedStateHandle.get returns its value through an unchecked generic cast.
    ReceiptRegEmailFragmentArgs __result = new ReceiptRegEmailFragmentArgs();
    if (savedStateHandle.contains("purchaseArray")) {
      String[] purchaseArray;
      purchaseArray = savedStateHandle.get("purchaseArray");
      __result.values.put("purchaseArray", purchaseArray);
    } else {
      __result.values.put("purchaseArray", null);
    }
    if (savedStateHandle.contains("popToDestination")) {
      int popToDestination;
      // Assigning to int unboxes the value. A present key holding null throws
      // NullPointerException, and a non-Integer value throws ClassCastException.
      popToDestination = savedStateHandle.get("popToDestination");
      __result.values.put("popToDestination", popToDestination);
    } else {
      throw new IllegalArgumentException("Required argument \"popToDestination\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("registerReason")) {
      RegisterReason registerReason;
      registerReason = savedStateHandle.get("registerReason");
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("registerReason", registerReason);
    } else {
      throw new IllegalArgumentException("Required argument \"registerReason\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public int getPopToDestination() {
    // Unboxes the stored Integer. Both factories and both builder constructors store this key, so
    // the lookup finds a value.
    return (int) values.get("popToDestination");
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public String[] getPurchaseArray() {
    return (String[]) values.get("purchaseArray");
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public RegisterReason getRegisterReason() {
    return (RegisterReason) values.get("registerReason");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // An absent key and a stored null both end up as a null string array, so the receiver sees the
    // same result either way.
    if (values.containsKey("purchaseArray")) {
      String[] purchaseArray = (String[]) values.get("purchaseArray");
      __result.putStringArray("purchaseArray", purchaseArray);
    } else {
      __result.putStringArray("purchaseArray", null);
    }
    // Written only when stored, which holds for every instance the factories or the builder
    // produce.
    if (values.containsKey("popToDestination")) {
      int popToDestination = (int) values.get("popToDestination");
      __result.putInt("popToDestination", popToDestination);
    }
    if (values.containsKey("registerReason")) {
      RegisterReason registerReason = (RegisterReason) values.get("registerReason");
      // A null value takes the Parcelable branch because it needs no type check. A class that is
      // only Serializable, such as an enum, goes to putSerializable.
      if (Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
        __result.putParcelable("registerReason", Parcelable.class.cast(registerReason));
      } else if (Serializable.class.isAssignableFrom(RegisterReason.class)) {
        __result.putSerializable("registerReason", Serializable.class.cast(registerReason));
      } else {
        throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (values.containsKey("purchaseArray")) {
      String[] purchaseArray = (String[]) values.get("purchaseArray");
      __result.set("purchaseArray", purchaseArray);
    } else {
      __result.set("purchaseArray", null);
    }
    if (values.containsKey("popToDestination")) {
      int popToDestination = (int) values.get("popToDestination");
      __result.set("popToDestination", popToDestination);
    }
    if (values.containsKey("registerReason")) {
      RegisterReason registerReason = (RegisterReason) values.get("registerReason");
      // Same type routing as toBundle. SavedStateHandle.set accepts either kind, so the casts only
      // assert the type.
      if (Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
        __result.set("registerReason", Parcelable.class.cast(registerReason));
      } else if (Serializable.class.isAssignableFrom(RegisterReason.class)) {
        __result.set("registerReason", Serializable.class.cast(registerReason));
      } else {
        throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    ReceiptRegEmailFragmentArgs that = (ReceiptRegEmailFragmentArgs) object;
    // Key presence is compared first. For example, an instance built without setPurchaseArray is
    // unequal to one read from a Bundle lacking that key, even though both return null from
    // getPurchaseArray.
    if (values.containsKey("purchaseArray") != that.values.containsKey("purchaseArray")) {
      return false;
    }
    // Arrays are compared with Object.equals, which is reference identity, so two distinct arrays
    // holding the same strings make the instances unequal.
    if (getPurchaseArray() != null ? !getPurchaseArray().equals(that.getPurchaseArray()) : that.getPurchaseArray() != null) {
      return false;
    }
    if (values.containsKey("popToDestination") != that.values.containsKey("popToDestination")) {
      return false;
    }
    if (getPopToDestination() != that.getPopToDestination()) {
      return false;
    }
    if (values.containsKey("registerReason") != that.values.containsKey("registerReason")) {
      return false;
    }
    if (getRegisterReason() != null ? !getRegisterReason().equals(that.getRegisterReason()) : that.getRegisterReason() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Arrays.hashCode hashes the elements and gives 0 for null. Since equals matches arrays by
    // reference, equal instances share one array and hash alike. Example with a null array and
    // popToDestination 5: 31*1+0 = 31, then 31*31+5 = 966, and finally 31*966 = 29946 plus the
    // reason's hash.
    result = 31 * result + java.util.Arrays.hashCode(getPurchaseArray());
    result = 31 * result + getPopToDestination();
    result = 31 * result + (getRegisterReason() != null ? getRegisterReason().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // String concatenation prints the array by its default Object form, not its elements.
    return "ReceiptRegEmailFragmentArgs{"
        + "purchaseArray=" + getPurchaseArray()
        + ", popToDestination=" + getPopToDestination()
        + ", registerReason=" + getRegisterReason()
        + "}";
  }

  /**
   * Collects values in its own map. build hands that map to the private constructor, which copies
   * it, so one builder can produce several independent instances.
   */
  public static final class ReceiptRegEmailFragmentArgsBuilder {
    private final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    public ReceiptRegEmailFragmentArgsBuilder(@NonNull ReceiptRegEmailFragmentArgs original) {
      this.values.putAll(original.values);
    }

    public ReceiptRegEmailFragmentArgsBuilder(int popToDestination, @NonNull RegisterReason registerReason) {
      this.values.put("popToDestination", popToDestination);
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      }
      this.values.put("registerReason", registerReason);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ReceiptRegEmailFragmentArgs build() {
      ReceiptRegEmailFragmentArgs result = new ReceiptRegEmailFragmentArgs(values);
      return result;
    }

    @NonNull
    public ReceiptRegEmailFragmentArgsBuilder setPurchaseArray(@Nullable String[] purchaseArray) {
      // A null argument is still stored as an entry, so the key becomes present and equals treats
      // the result like an instance read from a Bundle.
      this.values.put("purchaseArray", purchaseArray);
      return this;
    }

    @NonNull
    public ReceiptRegEmailFragmentArgsBuilder setPopToDestination(int popToDestination) {
      this.values.put("popToDestination", popToDestination);
      return this;
    }

    @NonNull
    public ReceiptRegEmailFragmentArgsBuilder setRegisterReason(@NonNull RegisterReason registerReason) {
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      }
      this.values.put("registerReason", registerReason);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public int getPopToDestination() {
      // Both constructors store this key, so unboxing finds a value.
      return (int) values.get("popToDestination");
    }

    @Nullable
    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public String[] getPurchaseArray() {
      return (String[]) values.get("purchaseArray");
    }

    @NonNull
    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public RegisterReason getRegisterReason() {
      return (RegisterReason) values.get("registerReason");
    }
  }
}
