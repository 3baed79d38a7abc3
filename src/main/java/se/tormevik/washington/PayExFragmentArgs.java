/*
 * Holds two required navigation arguments, a PayExPaymentOrderModel and a PurchaseType, in a raw
 * HashMap keyed by argument name. fromBundle and fromSavedStateHandle read and validate them,
 * throwing IllegalArgumentException when a key is absent or its value is null, while toBundle and
 * toSavedStateHandle write them back under the same keys. The nested builder fills its own map and
 * build() copies that map into a new instance, so builder changes made after build() don't reach
 * the built args. Every creation path either stores both keys or throws, so the getters return
 * non-null values.
 */
package se.tormevik.washington;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.PayExPaymentOrderModel;

@SuppressWarnings("javadoc")
public class PayExFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; the two keys used throughout are "payExPaymentOrderModel"
   * and "purchaseType".
   */
  private final HashMap values = new HashMap();

  /**
   * Used by the two factory methods, which then put validated values straight into the map.
   */
  private PayExFragmentArgs() {
  }

  private PayExFragmentArgs(HashMap map) {
    // putAll copies the entries into this instance's own map, so the builder's map stays separate;
    // the argument objects themselves are shared, not cloned.
    values.putAll(map);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static PayExFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PayExFragmentArgs __result = new PayExFragmentArgs();
    // The bundle unmarshals parcelled values with this class loader, so it is set before
    // bundle.get reads the app's own types.
    bundle.setClassLoader(PayExFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("payExPaymentOrderModel")) {
      // This test is on the declared class, not the stored value, so it gives the same answer on
      // every call; if neither interface applies, the method throws UnsupportedOperationException
      // even when the key is present.
      if (Parcelable.class.isAssignableFrom(PayExPaymentOrderModel.class) || Serializable.class.isAssignableFrom(PayExPaymentOrderModel.class)) {
        PayExPaymentOrderModel payExPaymentOrderModel = (PayExPaymentOrderModel) bundle.get("payExPaymentOrderModel");
        if (payExPaymentOrderModel == null) {
          throw new IllegalArgumentException("Argument \"payExPaymentOrderModel\" is marked as non-null but was passed a null value.");
        }
        __result.values.put("payExPaymentOrderModel", payExPaymentOrderModel);
      } else {
        throw new UnsupportedOperationException(PayExPaymentOrderModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Keys are checked in a fixed order, so a bundle missing both arguments reports only
      // payExPaymentOrderModel.
      throw new IllegalArgumentException("Required argument \"payExPaymentOrderModel\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("purchaseType")) {
      // Same three outcomes as the first argument: stored if non-null, IllegalArgumentException if
      // null, UnsupportedOperationException if the type fits neither interface.
      if (Parcelable.class.isAssignableFrom(PurchaseType.class) || Serializable.class.isAssignableFrom(PurchaseType.class)) {
        PurchaseType purchaseType = (PurchaseType) bundle.get("purchaseType");
        if (purchaseType == null) {
          throw new IllegalArgumentException("Argument \"purchaseType\" is marked as non-null but was passed a null value.");
        }
        __result.values.put("purchaseType", purchaseType);
      } else {
        throw new UnsupportedOperationException(PurchaseType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"purchaseType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static PayExFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle __handle) {
    // Unlike fromBundle, there is no class-loader step and no interface test; values are cast
    // directly, so a value of the wrong type fails with ClassCastException.
    PayExFragmentArgs __result = new PayExFragmentArgs();
    if (__handle.contains("payExPaymentOrderModel")) {
      PayExPaymentOrderModel payExPaymentOrderModel = (PayExPaymentOrderModel) __handle.get("payExPaymentOrderModel");
      if (payExPaymentOrderModel == null) {
        throw new IllegalArgumentException("Argument \"payExPaymentOrderModel\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("payExPaymentOrderModel", payExPaymentOrderModel);
    } else {
      throw new IllegalArgumentException("Required argument \"payExPaymentOrderModel\" is missing and does not have an android:defaultValue");
    }
    // A missing or null purchaseType is rejected only after payExPaymentOrderModel has passed its
    // checks.
    if (__handle.contains("purchaseType")) {
      PurchaseType purchaseType = (PurchaseType) __handle.get("purchaseType");
      if (purchaseType == null) {
        throw new IllegalArgumentException("Argument \"purchaseType\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("purchaseType", purchaseType);
    } else {
      throw new IllegalArgumentException("Required argument \"purchaseType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Package-private and returns the live map rather than a copy; the builder's copy constructor
   * uses it and copies the entries itself.
   */
  static HashMap valuesOf(PayExFragmentArgs payExFragmentArgs) {
    return payExFragmentArgs.values;
  }

  @NonNull
  public PayExPaymentOrderModel getPayExPaymentOrderModel() {
    // Non-null in practice because every way of creating an instance stores this key or throws.
    return (PayExPaymentOrderModel) values.get("payExPaymentOrderModel");
  }

  @NonNull
  public PurchaseType getPurchaseType() {
    return (PurchaseType) values.get("purchaseType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Absent keys are skipped, leaving the bundle without that entry.
    Bundle __result = new Bundle();
    if (values.containsKey("payExPaymentOrderModel")) {
      PayExPaymentOrderModel payExPaymentOrderModel = (PayExPaymentOrderModel) values.get("payExPaymentOrderModel");
      // A null value takes the Parcelable branch because Class.cast(null) returns null, so
      // putParcelable stores the null under the key.
      if (Parcelable.class.isAssignableFrom(PayExPaymentOrderModel.class) || payExPaymentOrderModel == null) {
        __result.putParcelable("payExPaymentOrderModel", Parcelable.class.cast(payExPaymentOrderModel));
      } else if (Serializable.class.isAssignableFrom(PayExPaymentOrderModel.class)) {
        // Reached only when the value is non-null and the type is Serializable but not Parcelable.
        __result.putSerializable("payExPaymentOrderModel", Serializable.class.cast(payExPaymentOrderModel));
      } else {
        throw new UnsupportedOperationException(PayExPaymentOrderModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (values.containsKey("purchaseType")) {
      PurchaseType purchaseType = (PurchaseType) values.get("purchaseType");
      if (Parcelable.class.isAssignableFrom(PurchaseType.class) || purchaseType == null) {
        __result.putParcelable("purchaseType", Parcelable.class.cast(purchaseType));
      } else if (Serializable.class.isAssignableFrom(PurchaseType.class)) {
        __result.putSerializable("purchaseType", Serializable.class.cast(purchaseType));
      } else {
        throw new UnsupportedOperationException(PurchaseType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle, using SavedStateHandle.set in place of the typed Bundle puts.
    SavedStateHandle __result = new SavedStateHandle();
    if (values.containsKey("payExPaymentOrderModel")) {
      PayExPaymentOrderModel payExPaymentOrderModel = (PayExPaymentOrderModel) values.get("payExPaymentOrderModel");
      if (Parcelable.class.isAssignableFrom(PayExPaymentOrderModel.class) || payExPaymentOrderModel == null) {
        __result.set("payExPaymentOrderModel", Parcelable.class.cast(payExPaymentOrderModel));
      } else if (Serializable.class.isAssignableFrom(PayExPaymentOrderModel.class)) {
        __result.set("payExPaymentOrderModel", Serializable.class.cast(payExPaymentOrderModel));
      } else {
        throw new UnsupportedOperationException(PayExPaymentOrderModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (values.containsKey("purchaseType")) {
      PurchaseType purchaseType = (PurchaseType) values.get("purchaseType");
      if (Parcelable.class.isAssignableFrom(PurchaseType.class) || purchaseType == null) {
        __result.set("purchaseType", Parcelable.class.cast(purchaseType));
      } else if (Serializable.class.isAssignableFrom(PurchaseType.class)) {
        __result.set("purchaseType", Serializable.class.cast(purchaseType));
      } else {
        throw new UnsupportedOperationException(PurchaseType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    PayExFragmentArgs that = (PayExFragmentArgs) object;
    // Key presence is compared first; the values are then compared with a null-safe equals, so two
    // instances built from equal arguments are equal.
    if (values.containsKey("payExPaymentOrderModel") != that.values.containsKey("payExPaymentOrderModel")) {
      return false;
    }
    if (getPayExPaymentOrderModel() != null ? !getPayExPaymentOrderModel().equals(that.getPayExPaymentOrderModel()) : that.getPayExPaymentOrderModel() != null) {
      return false;
    }
    if (values.containsKey("purchaseType") != that.values.containsKey("purchaseType")) {
      return false;
    }
    if (getPurchaseType() != null ? !getPurchaseType().equals(that.getPurchaseType()) : that.getPurchaseType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Standard 31-based hash: with argument hashes m and p, the result is 31 * (31 * 1 + m) + p =
    // 961 + 31m + p, and a null argument adds 0.
    int result = 1;
    result = 31 * result + (getPayExPaymentOrderModel() != null ? getPayExPaymentOrderModel().hashCode() : 0);
    result = 31 * result + (getPurchaseType() != null ? getPurchaseType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Built from the getters, so output such as PayExFragmentArgs{payExPaymentOrderModel=...,
    // purchaseType=...} uses each value's own toString.
    return "PayExFragmentArgs{"
        + "payExPaymentOrderModel=" + getPayExPaymentOrderModel()
        + ", purchaseType=" + getPurchaseType()
        + "}";
  }

  /**
   * Mutable builder with its own map; setters change only that map until build() copies it.
   */
  public static final class PayExFragmentArgsBuilder {
    private final HashMap values = new HashMap();

    public PayExFragmentArgsBuilder(@NonNull PayExFragmentArgs original) {
      // Starts from a copy of an existing instance's entries, which leaves that instance unchanged
      // by later setter calls.
      values.putAll(PayExFragmentArgs.valuesOf(original));
    }

    public PayExFragmentArgsBuilder(@NonNull PayExPaymentOrderModel payExPaymentOrderModel,
        @NonNull PurchaseType purchaseType) {
      // A null model throws before anything is stored; a null purchaseType throws after the model
      // is stored, but the builder is never returned in either case.
      if (payExPaymentOrderModel == null) {
        throw new IllegalArgumentException("Argument \"payExPaymentOrderModel\" is marked as non-null but was passed a null value.");
      }
      this.values.put("payExPaymentOrderModel", payExPaymentOrderModel);
      if (purchaseType == null) {
        throw new IllegalArgumentException("Argument \"purchaseType\" is marked as non-null but was passed a null value.");
      }
      this.values.put("purchaseType", purchaseType);
    }

    @NonNull
    public PayExFragmentArgs build() {
      // Each call yields a new instance holding a fresh copy of the current entries, so one
      // builder can produce several independent args.
      PayExFragmentArgs result = new PayExFragmentArgs(values);
      return result;
    }

    @NonNull
    public PayExFragmentArgsBuilder setPayExPaymentOrderModel(
        @NonNull PayExPaymentOrderModel payExPaymentOrderModel) {
      // Rejects null so the non-null invariant the getters rely on holds for built instances;
      // returns this for chaining.
      if (payExPaymentOrderModel == null) {
        throw new IllegalArgumentException("Argument \"payExPaymentOrderModel\" is marked as non-null but was passed a null value.");
      }
      this.values.put("payExPaymentOrderModel", payExPaymentOrderModel);
      return this;
    }

    @NonNull
    public PayExFragmentArgsBuilder setPurchaseType(@NonNull PurchaseType purchaseType) {
      // Same null check and chaining as the model setter.
      if (purchaseType == null) {
        throw new IllegalArgumentException("Argument \"purchaseType\" is marked as non-null but was passed a null value.");
      }
      this.values.put("purchaseType", purchaseType);
      return this;
    }

    @NonNull
    public PayExPaymentOrderModel getPayExPaymentOrderModel() {
      // Reads the builder's current value, which every constructor has already set.
      return (PayExPaymentOrderModel) values.get("payExPaymentOrderModel");
    }

    @NonNull
    public PurchaseType getPurchaseType() {
      return (PurchaseType) values.get("purchaseType");
    }
  }
}
