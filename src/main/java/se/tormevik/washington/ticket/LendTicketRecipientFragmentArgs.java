/*
 * Holds the three navigation arguments of the lend-ticket recipient screen in one map keyed by
 * name: a non-null ticket id, an int parent and an isBundle flag. Instances come from fromBundle
 * or fromSavedStateHandle, which reject a missing key, or from Builder.build. Each of these paths
 * stores all three keys, so the typed getters never read an absent entry. toBundle and
 * toSavedStateHandle write the same keys back, so the matching from method can read their output
 * again.
 */
package se.tormevik.washington.ticket;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class LendTicketRecipientFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to boxed value; the getters cast entries back and unbox the int and
   * boolean ones.
   */
  private final HashMap values = new HashMap();

  private LendTicketRecipientFragmentArgs() {
  }

  private LendTicketRecipientFragmentArgs(HashMap argumentsMap) {
    this.values.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LendTicketRecipientFragmentArgs fromBundle(@NonNull Bundle bundle) {
    LendTicketRecipientFragmentArgs __result = new LendTicketRecipientFragmentArgs();
    // The bundle's class loader is set before any read so that values it unparcels resolve with
    // this app's classes.
    bundle.setClassLoader(LendTicketRecipientFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("ticketId")) {
      String ticketId;
      ticketId = bundle.getString("ticketId");
      // A key that is present but holds a null string is rejected just like a missing key, which
      // keeps getTicketId non-null.
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("ticketId", ticketId);
    } else {
      throw new IllegalArgumentException("Required argument \"ticketId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("parent")) {
      int parent;
      // getInt reports no type mismatch; it returns 0 when the stored value is not an int.
      parent = bundle.getInt("parent");
      __result.values.put("parent", parent);
    } else {
      throw new IllegalArgumentException("Required argument \"parent\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("isBundle")) {
      boolean isBundle;
      isBundle = bundle.getBoolean("isBundle");
      __result.values.put("isBundle", isBundle);
    } else {
      throw new IllegalArgumentException("Required argument \"isBundle\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LendTicketRecipientFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    LendTicketRecipientFragmentArgs __result = new LendTicketRecipientFragmentArgs();
    if (savedStateHandle.contains("ticketId")) {
      String ticketId;
      ticketId = savedStateHandle.get("ticketId");
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("ticketId", ticketId);
    } else {
      throw new IllegalArgumentException("Required argument \"ticketId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("parent")) {
      int parent;
      // The value from the handle is unboxed here. A stored null therefore fails with
      // NullPointerException, and a non-Integer value with ClassCastException, rather than with
      // the IllegalArgumentException used for a missing key.
      parent = savedStateHandle.get("parent");
      __result.values.put("parent", parent);
    } else {
      throw new IllegalArgumentException("Required argument \"parent\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("isBundle")) {
      boolean isBundle;
      isBundle = savedStateHandle.get("isBundle");
      __result.values.put("isBundle", isBundle);
    } else {
      throw new IllegalArgumentException("Required argument \"isBundle\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsBundle() {
    return (boolean) values.get("isBundle");
  }

  @SuppressWarnings("unchecked")
  public int getParent() {
    return (int) values.get("parent");
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public String getTicketId() {
    return (String) values.get("ticketId");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    LendTicketRecipientFragmentArgs that = (LendTicketRecipientFragmentArgs) object;
    // Key presence is compared first, but every construction path stores all three keys, so in
    // practice the value comparisons below decide the result.
    if (values.containsKey("ticketId") != that.values.containsKey("ticketId")) {
      return false;
    }
    if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
      return false;
    }
    if (values.containsKey("parent") != that.values.containsKey("parent")) {
      return false;
    }
    if (getParent() != that.getParent()) {
      return false;
    }
    if (values.containsKey("isBundle") != that.values.containsKey("isBundle")) {
      return false;
    }
    if (getIsBundle() != that.getIsBundle()) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Only keys present in the map are written; since all three are always present, the bundle
    // carries ticketId, parent and isBundle and fromBundle accepts it again.
    if (values.containsKey("ticketId")) {
      String ticketId = (String) values.get("ticketId");
      __result.putString("ticketId", ticketId);
    }
    if (values.containsKey("parent")) {
      int parent = (int) values.get("parent");
      __result.putInt("parent", parent);
    }
    if (values.containsKey("isBundle")) {
      boolean isBundle = (boolean) values.get("isBundle");
      __result.putBoolean("isBundle", isBundle);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Builds a fresh handle holding the same three keys, so fromSavedStateHandle can read it back.
    SavedStateHandle __result = new SavedStateHandle();
    if (values.containsKey("ticketId")) {
      String ticketId = (String) values.get("ticketId");
      __result.set("ticketId", ticketId);
    }
    if (values.containsKey("parent")) {
      int parent = (int) values.get("parent");
      __result.set("parent", parent);
    }
    if (values.containsKey("isBundle")) {
      boolean isBundle = (boolean) values.get("isBundle");
      __result.set("isBundle", isBundle);
    }
    return __result;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Combines the three values with multiplier 31 in the order equals checks them. Example:
    // ticketId "A" (hash 65), parent 2 and isBundle true give 31+65=96, then 96*31+2=2978, then
    // 2978*31+1=92319.
    result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
    result = 31 * result + getParent();
    result = 31 * result + (getIsBundle() ? 1 : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "LendTicketRecipientFragmentArgs{"
        + "ticketId=" + getTicketId()
        + ", parent=" + getParent()
        + ", isBundle=" + getIsBundle()
        + "}";
  }

  public static final class Builder {
    /**
     * Builder state is separate from any Args instance. The copy constructor copies the original's
     * map, and build copies this map again, so setters called after build leave the built instance
     * unchanged.
     */
    private final HashMap values = new HashMap();

    public Builder(@NonNull LendTicketRecipientFragmentArgs original) {
      this.values.putAll(original.values);
    }

    public Builder(@NonNull String ticketId, int parent, boolean isBundle) {
      // The explicit check turns a null that slips past the annotation into
      // IllegalArgumentException before anything is stored.
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("ticketId", ticketId);
      this.values.put("parent", parent);
      this.values.put("isBundle", isBundle);
    }

    @NonNull
    public LendTicketRecipientFragmentArgs build() {
      LendTicketRecipientFragmentArgs result = new LendTicketRecipientFragmentArgs(values);
      return result;
    }

    @NonNull
    public Builder setIsBundle(boolean isBundle) {
      this.values.put("isBundle", isBundle);
      return this;
    }

    @NonNull
    public Builder setParent(int parent) {
      this.values.put("parent", parent);
      return this;
    }

    @NonNull
    public Builder setTicketId(@NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("ticketId", ticketId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsBundle() {
      return (boolean) values.get("isBundle");
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) values.get("parent");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getTicketId() {
      return (String) values.get("ticketId");
    }
  }
}
