/*
 * Carries the vouchers screen's one optional argument, voucherId, between typed code and a Bundle
 * or SavedStateHandle. fromBundle and fromSavedStateHandle fill a private map that toBundle and
 * toSavedStateHandle write back out. The nested builder creates new instances, starting empty or
 * from a copy. Both readers always put the key into the map, so args read from any source report
 * voucherId as present, with null when the source lacked it.
 */
package se.tormevik.washington.vouchers;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class VouchersFragmentArgs implements NavArgs {
  /**
   * Name-to-value map holding at most the key "voucherId".
   */
  private final HashMap values = new HashMap();

  private VouchersFragmentArgs() {
  }

  private VouchersFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries into this object's own map, so built args do not change when
    // the builder does.
    this.values.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static VouchersFragmentArgs fromBundle(@NonNull Bundle bundle) {
    VouchersFragmentArgs __result = new VouchersFragmentArgs();
    // The class loader is set before reading so the bundle can resolve any parcelable classes it
    // contains. Only a String is read afterwards.
    bundle.setClassLoader(VouchersFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("voucherId")) {
      String voucherId;
      voucherId = bundle.getString("voucherId");
      __result.values.put("voucherId", voucherId);
    } else {
      // An absent key becomes an explicit null entry, which counts as present in equals.
      __result.values.put("voucherId", null);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static VouchersFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    VouchersFragmentArgs __result = new VouchersFragmentArgs();
    if (savedStateHandle.contains("voucherId")) {
      String voucherId;
      // The generic get result is assigned to a String variable, so a non-string value under this
      // key would throw ClassCastException.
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
    // Only builder-made args with no setVoucherId call take the else path. Both paths write the
    // key, so the output always holds "voucherId".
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
      // An unset argument is written as an explicit null, matching toBundle.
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
    VouchersFragmentArgs that = (VouchersFragmentArgs) object;
    // Presence is checked before value, so empty-builder args differ from args read out of a
    // bundle that lacked the key, even though both return null.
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
    // A null voucherId hashes to 31*1+0, which is 31. Otherwise the result is 31 plus the string's
    // hash.
    result = 31 * result + (getVoucherId() != null ? getVoucherId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VouchersFragmentArgs{"
        + "voucherId=" + getVoucherId()
        + "}";
  }

  public static final class VouchersFragmentArgsBuilder {
    private final HashMap values = new HashMap();

    public VouchersFragmentArgsBuilder(@NonNull VouchersFragmentArgs original) {
      // Starts the builder from a copy of the original's entries, leaving the original untouched.
      values.putAll(original.values);
    }

    public VouchersFragmentArgsBuilder() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public VouchersFragmentArgs build() {
      // The constructor copies the map, so setting values on the builder afterwards does not
      // change args it already returned.
      VouchersFragmentArgs result = new VouchersFragmentArgs(values);
      return result;
    }

    @NonNull
    public VouchersFragmentArgs.VouchersFragmentArgsBuilder setVoucherId(
        @Nullable String voucherId) {
      // Even a null value is stored under the key, which marks voucherId as set in the built args.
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
