/*
 * Carries the vouchers compose screen's single optional argument, voucherId, between typed code
 * and a Bundle or SavedStateHandle. The two static readers load the value into a private map,
 * toBundle and toSavedStateHandle write it back out, and the nested builder creates instances
 * either empty or copied from existing args. Both readers always store the key. An args object
 * read from a source that lacks voucherId still counts the argument as present, and getVoucherId
 * returns null for it.
 */
package se.tormevik.washington.vouchers;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class VouchersComposeFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; only "voucherId" is used.
   */
  private final HashMap values = new HashMap();

  private VouchersComposeFragmentArgs() {
  }

  private VouchersComposeFragmentArgs(HashMap argumentsMap) {
    // The entries are copied into this object's own map, so later changes to the builder's map do
    // not reach args that were already built.
    this.values.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static se.tormevik.washington.vouchers.VouchersComposeFragmentArgs fromBundle(
      @NonNull Bundle bundle) {
    se.tormevik.washington.vouchers.VouchersComposeFragmentArgs __result = new se.tormevik.washington.vouchers.VouchersComposeFragmentArgs();
    // The bundle's class loader is set to this class's loader before anything is read, so that
    // stored parcelable classes could be resolved. Only a String is read here.
    bundle.setClassLoader(se.tormevik.washington.vouchers.VouchersComposeFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("voucherId")) {
      String voucherId;
      voucherId = bundle.getString("voucherId");
      __result.values.put("voucherId", voucherId);
    } else {
      // A missing key is stored as null rather than left out, so equals treats such args as having
      // voucherId present.
      __result.values.put("voucherId", null);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static se.tormevik.washington.vouchers.VouchersComposeFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    se.tormevik.washington.vouchers.VouchersComposeFragmentArgs __result = new se.tormevik.washington.vouchers.VouchersComposeFragmentArgs();
    if (savedStateHandle.contains("voucherId")) {
      String voucherId;
      // The generic get result is assigned to a String, so a non-string value stored under this
      // key would throw ClassCastException here.
      voucherId = savedStateHandle.get("voucherId");
      __result.values.put("voucherId", voucherId);
    } else {
      __result.values.put("voucherId", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getVoucherId() {
    return (String) values.get("voucherId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The else branch is reached only by builder-made args that never had setVoucherId called. It
    // still writes null, so the bundle always has the key.
    if (values.containsKey("voucherId")) {
      String voucherId = (String) values.get("voucherId");
      __result.putString("voucherId", voucherId);
    } else {
      __result.putString("voucherId", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (values.containsKey("voucherId")) {
      String voucherId = (String) values.get("voucherId");
      __result.set("voucherId", voucherId);
    } else {
      // SavedStateHandle.set stores the key with a null value, matching what toBundle does for the
      // unset case.
      __result.set("voucherId", null);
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
    se.tormevik.washington.vouchers.VouchersComposeFragmentArgs that = (se.tormevik.washington.vouchers.VouchersComposeFragmentArgs) object;
    // Args built with an empty builder differ from args read out of an empty bundle: the first has
    // no key, while the second holds the key with null.
    if (values.containsKey("voucherId") != that.values.containsKey("voucherId")) {
      return false;
    }
    if (getVoucherId() != null ? !getVoucherId().equals(that.getVoucherId()) : that.getVoucherId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts at 1 and adds 31 times that plus the voucherId hash, so a null voucherId gives 31.
    result = 31 * result + (getVoucherId() != null ? getVoucherId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VouchersComposeFragmentArgs{"
        + "voucherId=" + getVoucherId()
        + "}";
  }

  public static final class VouchersComposeFragmentArgsBuilder {
    private final HashMap values = new HashMap();

    public VouchersComposeFragmentArgsBuilder(
        @NonNull se.tormevik.washington.vouchers.VouchersComposeFragmentArgs original) {
      // Copies the original's entries, so changes made through this builder leave the original
      // unchanged.
      values.putAll(original.values);
    }

    public VouchersComposeFragmentArgsBuilder() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public se.tormevik.washington.vouchers.VouchersComposeFragmentArgs build() {
      // The constructor copies the map, so the builder can keep being changed and reused without
      // affecting args it already returned.
      se.tormevik.washington.vouchers.VouchersComposeFragmentArgs result = new se.tormevik.washington.vouchers.VouchersComposeFragmentArgs(values);
      return result;
    }

    @NonNull
    public se.tormevik.washington.vouchers.VouchersComposeFragmentArgs.VouchersComposeFragmentArgsBuilder setVoucherId(
        @Nullable String voucherId) {
      // Storing null still marks voucherId as set, which affects equals on the built args.
      this.values.put("voucherId", voucherId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getVoucherId() {
      return (String) values.get("voucherId");
    }
  }
}
