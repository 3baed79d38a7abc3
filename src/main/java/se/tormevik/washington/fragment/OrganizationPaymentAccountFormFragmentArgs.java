/*
 * Holds the two required navigation arguments of the organization payment account form, an account
 * model and a purchase type, in a map keyed by argument name. It converts them to and from a
 * Bundle or a SavedStateHandle. Instances come from fromBundle, fromSavedStateHandle or the
 * Builder, and each path rejects a missing or null value with IllegalArgumentException, so every
 * instance holds both keys with non-null values. toBundle and toSavedStateHandle write the values
 * back under the same keys, choosing Parcelable or Serializable storage by the declared type.
 * equals, hashCode and toString all read through the getters.
 */
package se.tormevik.washington.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;

public class OrganizationPaymentAccountFormFragmentArgs implements NavArgs {
  /**
   * A raw map keyed by argument name. The getters cast on read, which is why most members suppress
   * unchecked warnings.
   */
  private final HashMap values = new HashMap();

  private OrganizationPaymentAccountFormFragmentArgs() {
  }

  /**
   * Copies the given map rather than keeping it, so a Builder that keeps changing its own map
   * after build() does not alter this instance.
   */
  private OrganizationPaymentAccountFormFragmentArgs(HashMap argumentsMap) {
    values.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static OrganizationPaymentAccountFormFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    OrganizationPaymentAccountFormFragmentArgs __result = new OrganizationPaymentAccountFormFragmentArgs();
    // contains is checked before get so that an absent key and a key holding null raise different
    // errors. Both cases are rejected because the argument is required.
    if (savedStateHandle.contains("accountModel")) {
      OrganizationPaymentAccountViewModel accountModel = savedStateHandle.get("accountModel");
      if (accountModel == null) {
        throw new IllegalArgumentException("Argument \"accountModel\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("accountModel", accountModel);
    } else {
      throw new IllegalArgumentException("Required argument \"accountModel\" is missing and does not have an android:defaultValue");
    }
    // Follows the same required, non-null rule as accountModel, and is reached only if
    // accountModel passed.
    if (savedStateHandle.contains("purchaseType")) {
      PurchaseType purchaseType = savedStateHandle.get("purchaseType");
      if (purchaseType == null) {
        throw new IllegalArgumentException("Argument \"purchaseType\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("purchaseType", purchaseType);
    } else {
      throw new IllegalArgumentException("Required argument \"purchaseType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static OrganizationPaymentAccountFormFragmentArgs fromBundle(@NonNull Bundle bundle) {
    OrganizationPaymentAccountFormFragmentArgs __result = new OrganizationPaymentAccountFormFragmentArgs();
    // Sets the class loader before any read so the bundle can rebuild the app's own Parcelable or
    // Serializable classes. Without it, unparceling these model types can fail with a
    // class-not-found error.
    bundle.setClassLoader(OrganizationPaymentAccountFormFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("accountModel")) {
      // Guards the untyped bundle.get call: the value is read only when the declared type is
      // Parcelable or Serializable. Otherwise an UnsupportedOperationException naming the class is
      // thrown before any cast.
      if (!Parcelable.class.isAssignableFrom(OrganizationPaymentAccountViewModel.class) && !Serializable.class.isAssignableFrom(OrganizationPaymentAccountViewModel.class)) {
        throw new UnsupportedOperationException(OrganizationPaymentAccountViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // bundle.get returns Object, so this cast relies on the bundle holding a value of this type
      // under this key.
      OrganizationPaymentAccountViewModel accountModel = (OrganizationPaymentAccountViewModel) bundle.get("accountModel");
      if (accountModel == null) {
        throw new IllegalArgumentException("Argument \"accountModel\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("accountModel", accountModel);
    } else {
      throw new IllegalArgumentException("Required argument \"accountModel\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("purchaseType")) {
      if (!Parcelable.class.isAssignableFrom(PurchaseType.class) && !Serializable.class.isAssignableFrom(PurchaseType.class)) {
        throw new UnsupportedOperationException(PurchaseType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      PurchaseType purchaseType = (PurchaseType) bundle.get("purchaseType");
      if (purchaseType == null) {
        throw new IllegalArgumentException("Argument \"purchaseType\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("purchaseType", purchaseType);
    } else {
      throw new IllegalArgumentException("Required argument \"purchaseType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public OrganizationPaymentAccountViewModel getAccountModel() {
    // Returns non-null for any instance from the factories or the Builder, since each of them
    // rejects null.
    return (OrganizationPaymentAccountViewModel) values.get("accountModel");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public PurchaseType getPurchaseType() {
    return (PurchaseType) values.get("purchaseType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Skips the key if it is absent, so the resulting Bundle holds only the keys present in
    // values.
    if (values.containsKey("accountModel")) {
      OrganizationPaymentAccountViewModel accountModel = (OrganizationPaymentAccountViewModel) values.get("accountModel");
      // Parcelable types, and a null value, go through putParcelable, because casting null
      // succeeds and stores null. Otherwise Serializable is used, and a type that is neither
      // throws.
      if (Parcelable.class.isAssignableFrom(OrganizationPaymentAccountViewModel.class) || accountModel == null) {
        __result.putParcelable("accountModel", Parcelable.class.cast(accountModel));
      } else if (Serializable.class.isAssignableFrom(OrganizationPaymentAccountViewModel.class)) {
        __result.putSerializable("accountModel", Serializable.class.cast(accountModel));
      } else {
        throw new UnsupportedOperationException(OrganizationPaymentAccountViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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

  /**
   * Key presence is compared before the values because a getter returns null for a missing key.
   * Presence therefore separates a missing key from a stored null, which the value comparison
   * alone cannot do.
   */
  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    OrganizationPaymentAccountFormFragmentArgs that = (OrganizationPaymentAccountFormFragmentArgs) object;
    if (values.containsKey("accountModel") != that.values.containsKey("accountModel")) {
      return false;
    }
    if (getAccountModel() != null ? !getAccountModel().equals(that.getAccountModel()) : that.getAccountModel() != null) {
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

  /**
   * Mirrors toBundle but stores into a new SavedStateHandle, so fromSavedStateHandle can read the
   * result back under the same keys.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (values.containsKey("accountModel")) {
      OrganizationPaymentAccountViewModel accountModel = (OrganizationPaymentAccountViewModel) values.get("accountModel");
      if (Parcelable.class.isAssignableFrom(OrganizationPaymentAccountViewModel.class) || accountModel == null) {
        __result.set("accountModel", Parcelable.class.cast(accountModel));
      } else if (Serializable.class.isAssignableFrom(OrganizationPaymentAccountViewModel.class)) {
        __result.set("accountModel", Serializable.class.cast(accountModel));
      } else {
        throw new UnsupportedOperationException(OrganizationPaymentAccountViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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

  /**
   * Combines the two values with the 31-multiplier pattern, using 0 for null. With both null the
   * result is 31 * (31 * 1 + 0) + 0 = 961. Equal instances hash equally because equals compares
   * the same two values.
   */
  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getAccountModel() != null ? getAccountModel().hashCode() : 0);
    result = 31 * result + (getPurchaseType() != null ? getPurchaseType().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "OrganizationPaymentAccountFormFragmentArgs{"
        + "accountModel=" + getAccountModel()
        + ", purchaseType=" + getPurchaseType()
        + "}";
  }

  /**
   * A mutable counterpart used to assemble or change the arguments before build(). Its map is
   * copied into each built instance.
   */
  public static final class Builder {
    private final HashMap values = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull OrganizationPaymentAccountViewModel accountModel, @NonNull PurchaseType purchaseType) {
      if (accountModel == null) {
        throw new IllegalArgumentException("Argument \"accountModel\" is marked as non-null but was passed a null value.");
      }
      this.values.put("accountModel", accountModel);
      if (purchaseType == null) {
        throw new IllegalArgumentException("Argument \"purchaseType\" is marked as non-null but was passed a null value.");
      }
      this.values.put("purchaseType", purchaseType);
    }

    /**
     * Copies the original's entries, so setters on this Builder leave the original unchanged. The
     * copy is shallow, so the value objects themselves are shared.
     */
    public Builder(@NonNull OrganizationPaymentAccountFormFragmentArgs original) {
      this.values.putAll(original.values);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OrganizationPaymentAccountFormFragmentArgs build() {
      // The constructor copies values, so the Builder can be reused or changed after build()
      // without affecting the returned instance.
      OrganizationPaymentAccountFormFragmentArgs result = new OrganizationPaymentAccountFormFragmentArgs(values);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setAccountModel(@NonNull OrganizationPaymentAccountViewModel accountModel) {
      if (accountModel == null) {
        throw new IllegalArgumentException("Argument \"accountModel\" is marked as non-null but was passed a null value.");
      }
      this.values.put("accountModel", accountModel);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setPurchaseType(@NonNull PurchaseType purchaseType) {
      // Applies the same null check as setAccountModel, so both required values stay non-null
      // across repeated setter calls.
      if (purchaseType == null) {
        throw new IllegalArgumentException("Argument \"purchaseType\" is marked as non-null but was passed a null value.");
      }
      this.values.put("purchaseType", purchaseType);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OrganizationPaymentAccountViewModel getAccountModel() {
      // Reads the current value from the Builder's own map, reflecting any setter calls made since
      // construction.
      return (OrganizationPaymentAccountViewModel) values.get("accountModel");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PurchaseType getPurchaseType() {
      return (PurchaseType) values.get("purchaseType");
    }
  }
}
