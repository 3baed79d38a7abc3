/*
 * Holds the four navigation arguments of one screen, ticketId, ticketReceiver, isBundle and
 * parent, in a private map keyed by those names. Instances come only from fromBundle,
 * fromSavedStateHandle or the nested builder, and each of these requires all four keys, rejecting
 * a missing key or a null ticketId or receiver with IllegalArgumentException. toBundle and
 * toSavedStateHandle write the same four keys back, so the key strings must match across the
 * readers, writers and getters. equals, hashCode and toString go through the getters, so they see
 * the same map values.
 */
package se.tormevik.washington.ticket;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import se.tormevik.washington.view.model.TicketReceiverViewModel;

public class LendTicketPeriodFragmentArgs implements NavArgs {
  /**
   * Values are a String, a TicketReceiverViewModel, a boxed Boolean and a boxed Integer. Every
   * instance holds all four keys, so the unboxing casts in the getters do not meet a missing
   * entry.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private LendTicketPeriodFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private LendTicketPeriodFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries into this instance's own map, so setter calls made on the
    // builder after build() do not change the built arguments.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static LendTicketPeriodFragmentArgs fromBundle(@NonNull Bundle bundle) {
    LendTicketPeriodFragmentArgs __result = new LendTicketPeriodFragmentArgs();
    // Sets the class loader before any value is read, so the receiver object stored in the bundle
    // can be rebuilt as the app's own class.
    bundle.setClassLoader(LendTicketPeriodFragmentArgs.class.getClassLoader());
    // Keys are checked in a fixed order (ticketId, ticketReceiver, isBundle, parent), and the
    // first missing or null one stops the method with an exception.
    if (bundle.containsKey("ticketId")) {
      String ticketId;
      ticketId = bundle.getString("ticketId");
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ticketId", ticketId);
    } else {
      throw new IllegalArgumentException("Required argument \"ticketId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("ticketReceiver")) {
      TicketReceiverViewModel ticketReceiver;
      // The test is on the declared class, not on the stored value, so it has the same result on
      // every call; if the class is neither Parcelable nor Serializable, the method throws before
      // reading the value.
      if (Parcelable.class.isAssignableFrom(TicketReceiverViewModel.class) || Serializable.class.isAssignableFrom(TicketReceiverViewModel.class)) {
        ticketReceiver = (TicketReceiverViewModel) bundle.get("ticketReceiver");
      } else {
        throw new UnsupportedOperationException(TicketReceiverViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (ticketReceiver == null) {
        throw new IllegalArgumentException("Argument \"ticketReceiver\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ticketReceiver", ticketReceiver);
    } else {
      throw new IllegalArgumentException("Required argument \"ticketReceiver\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("isBundle")) {
      boolean isBundle;
      // The key is known to be present here; if it holds a value of another type,
      // Bundle.getBoolean returns its default, false.
      isBundle = bundle.getBoolean("isBundle");
      __result.arguments.put("isBundle", isBundle);
    } else {
      throw new IllegalArgumentException("Required argument \"isBundle\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("parent")) {
      int parent;
      // As with isBundle, a present key holding a non-int value yields the default 0.
      parent = bundle.getInt("parent");
      __result.arguments.put("parent", parent);
    } else {
      throw new IllegalArgumentException("Required argument \"parent\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static LendTicketPeriodFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    LendTicketPeriodFragmentArgs __result = new LendTicketPeriodFragmentArgs();
    if (savedStateHandle.contains("ticketId")) {
      String ticketId;
      // The handle returns the stored object without a type check, so a value of another type
      // fails with ClassCastException at this assignment.
      ticketId = savedStateHandle.get("ticketId");
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ticketId", ticketId);
    } else {
      throw new IllegalArgumentException("Required argument \"ticketId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("ticketReceiver")) {
      TicketReceiverViewModel ticketReceiver;
      // Unlike fromBundle, this does not check whether the declared class is Parcelable or
      // Serializable; the stored object is used directly.
      ticketReceiver = savedStateHandle.get("ticketReceiver");
      if (ticketReceiver == null) {
        throw new IllegalArgumentException("Argument \"ticketReceiver\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ticketReceiver", ticketReceiver);
    } else {
      throw new IllegalArgumentException("Required argument \"ticketReceiver\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("isBundle")) {
      boolean isBundle;
      // Unboxing a stored null here throws NullPointerException rather than the
      // IllegalArgumentException used for the other required arguments.
      isBundle = savedStateHandle.get("isBundle");
      __result.arguments.put("isBundle", isBundle);
    } else {
      throw new IllegalArgumentException("Required argument \"isBundle\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("parent")) {
      int parent;
      parent = savedStateHandle.get("parent");
      __result.arguments.put("parent", parent);
    } else {
      throw new IllegalArgumentException("Required argument \"parent\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsBundle() {
    // The cast unboxes the stored Boolean; every instance stores this key, so the lookup always
    // finds a value.
    return (boolean) this.arguments.get("isBundle");
  }

  @SuppressWarnings("unchecked")
  public int getParent() {
    return (int) this.arguments.get("parent");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTicketId() {
    return (String) this.arguments.get("ticketId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public TicketReceiverViewModel getTicketReceiver() {
    return (TicketReceiverViewModel) this.arguments.get("ticketReceiver");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Each key is written only if present, and all four always are, so the result carries every
    // argument under its original name.
    Bundle __result = new Bundle();
    if (this.arguments.containsKey("ticketId")) {
      String ticketId = (String) this.arguments.get("ticketId");
      __result.putString("ticketId", ticketId);
    }
    if (this.arguments.containsKey("ticketReceiver")) {
      TicketReceiverViewModel ticketReceiver = (TicketReceiverViewModel) this.arguments.get("ticketReceiver");
      // Parcelable is tried first, so a class that implements both interfaces is stored as a
      // Parcelable.
      if (Parcelable.class.isAssignableFrom(TicketReceiverViewModel.class) || ticketReceiver == null) {
        __result.putParcelable("ticketReceiver", Parcelable.class.cast(ticketReceiver));
      } else if (Serializable.class.isAssignableFrom(TicketReceiverViewModel.class)) {
        __result.putSerializable("ticketReceiver", Serializable.class.cast(ticketReceiver));
      } else {
        throw new UnsupportedOperationException(TicketReceiverViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (this.arguments.containsKey("isBundle")) {
      boolean isBundle = (boolean) this.arguments.get("isBundle");
      __result.putBoolean("isBundle", isBundle);
    }
    if (this.arguments.containsKey("parent")) {
      int parent = (int) this.arguments.get("parent");
      __result.putInt("parent", parent);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle, but stores the values in a new SavedStateHandle with the same keys and the
    // same Parcelable-first order.
    SavedStateHandle __result = new SavedStateHandle();
    if (this.arguments.containsKey("ticketId")) {
      String ticketId = (String) this.arguments.get("ticketId");
      __result.set("ticketId", ticketId);
    }
    if (this.arguments.containsKey("ticketReceiver")) {
      TicketReceiverViewModel ticketReceiver = (TicketReceiverViewModel) this.arguments.get("ticketReceiver");
      if (Parcelable.class.isAssignableFrom(TicketReceiverViewModel.class) || ticketReceiver == null) {
        __result.set("ticketReceiver", Parcelable.class.cast(ticketReceiver));
      } else if (Serializable.class.isAssignableFrom(TicketReceiverViewModel.class)) {
        __result.set("ticketReceiver", Serializable.class.cast(ticketReceiver));
      } else {
        throw new UnsupportedOperationException(TicketReceiverViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (this.arguments.containsKey("isBundle")) {
      boolean isBundle = (boolean) this.arguments.get("isBundle");
      __result.set("isBundle", isBundle);
    }
    if (this.arguments.containsKey("parent")) {
      int parent = (int) this.arguments.get("parent");
      __result.set("parent", parent);
    }
    return __result;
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
    LendTicketPeriodFragmentArgs that = (LendTicketPeriodFragmentArgs) object;
    // For each argument, key presence is compared first and then the value. Receiver equality
    // depends on TicketReceiverViewModel.equals.
    if (arguments.containsKey("ticketId") != that.arguments.containsKey("ticketId")) {
      return false;
    }
    if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
      return false;
    }
    if (arguments.containsKey("ticketReceiver") != that.arguments.containsKey("ticketReceiver")) {
      return false;
    }
    if (getTicketReceiver() != null ? !getTicketReceiver().equals(that.getTicketReceiver()) : that.getTicketReceiver() != null) {
      return false;
    }
    if (arguments.containsKey("isBundle") != that.arguments.containsKey("isBundle")) {
      return false;
    }
    if (getIsBundle() != that.getIsBundle()) {
      return false;
    }
    if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
      return false;
    }
    if (getParent() != that.getParent()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Combines the four values with the multiplier 31. For example, ticketId "A" (hash 65) gives
    // 31*1+65 = 96. The receiver hash r then gives 96*31+r = 2976+r, isBundle true adds 1 after
    // another *31, and parent adds its value after a final *31. Overflow wraps silently.
    result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
    result = 31 * result + (getTicketReceiver() != null ? getTicketReceiver().hashCode() : 0);
    result = 31 * result + (getIsBundle() ? 1 : 0);
    result = 31 * result + getParent();
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    // The receiver is shown through its own toString.
    return "LendTicketPeriodFragmentArgs{"
        + "ticketId=" + getTicketId()
        + ", ticketReceiver=" + getTicketReceiver()
        + ", isBundle=" + getIsBundle()
        + ", parent=" + getParent()
        + "}";
  }

  /**
   * Keeps its own mutable map. It is started either from existing arguments or from all four
   * values, so it always holds every key.
   */
  public static final class LendTicketPeriodFragmentArgsBuilder {
    private final HashMap arguments = new HashMap();

    public LendTicketPeriodFragmentArgsBuilder(@NonNull LendTicketPeriodFragmentArgs original) {
      // Copies the original's entries, so the setters below never change the original instance.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public LendTicketPeriodFragmentArgsBuilder(@NonNull String ticketId,
        @NonNull TicketReceiverViewModel ticketReceiver, boolean isBundle, int parent) {
      // The @NonNull annotations are not enforced at run time, so null is rejected explicitly for
      // both object arguments.
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
      if (ticketReceiver == null) {
        throw new IllegalArgumentException("Argument \"ticketReceiver\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketReceiver", ticketReceiver);
      this.arguments.put("isBundle", isBundle);
      this.arguments.put("parent", parent);
    }

    @NonNull
    public LendTicketPeriodFragmentArgs build() {
      // Each call hands the current map to the private constructor, which copies it. The builder
      // can be reused, and each build gives an independent instance.
      LendTicketPeriodFragmentArgs result = new LendTicketPeriodFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LendTicketPeriodFragmentArgsBuilder setIsBundle(boolean isBundle) {
      // Setters return the builder for chaining. isBundle and parent are primitives, so they need
      // no null check.
      this.arguments.put("isBundle", isBundle);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LendTicketPeriodFragmentArgsBuilder setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LendTicketPeriodFragmentArgsBuilder setTicketId(@NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LendTicketPeriodFragmentArgsBuilder setTicketReceiver(
        @NonNull TicketReceiverViewModel ticketReceiver) {
      if (ticketReceiver == null) {
        throw new IllegalArgumentException("Argument \"ticketReceiver\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketReceiver", ticketReceiver);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsBundle() {
      // Unboxes the stored value; both constructors set this key, so it is never absent.
      return (boolean) arguments.get("isBundle");
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) arguments.get("parent");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTicketId() {
      return (String) arguments.get("ticketId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public TicketReceiverViewModel getTicketReceiver() {
      return (TicketReceiverViewModel) arguments.get("ticketReceiver");
    }
  }
}
