/*
 * Holds the single required ticketId navigation argument for a zone destination and moves it
 * between the args object, a Bundle and a SavedStateHandle. Both factory methods reject an absent
 * or null ticketId with IllegalArgumentException, so a successfully built instance always has one.
 * The nested builder is created from a ticket id or by copying an existing instance, and build
 * copies its map into a new object. The to-methods write the value back under "ticketId", matching
 * the key the from-methods read.
 */
package se.tormevik.washington.ticket.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TicketZoneFragmentArgs implements NavArgs {
  /**
   * Argument map keyed by name; every construction path shown stores a non-null String under
   * "ticketId".
   */
  private final HashMap arguments = new HashMap();

  private TicketZoneFragmentArgs() {
  }

  private TicketZoneFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries, so later builder changes leave this instance unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static TicketZoneFragmentArgs fromBundle(@NonNull Bundle bundle) {
    TicketZoneFragmentArgs __result = new TicketZoneFragmentArgs();
    // Sets the class loader the bundle uses when it unparcels its contents, before the key is
    // read.
    bundle.setClassLoader(TicketZoneFragmentArgs.class.getClassLoader());
    // There is no fallback: a missing key throws, and so does a key stored with a null value.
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
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static TicketZoneFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    TicketZoneFragmentArgs __result = new TicketZoneFragmentArgs();
    if (savedStateHandle.contains("ticketId")) {
      String ticketId;
      // The assignment casts the generic result to String, so a value of another type under this
      // key raises ClassCastException.
      ticketId = savedStateHandle.get("ticketId");
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ticketId", ticketId);
    } else {
      throw new IllegalArgumentException("Required argument \"ticketId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTicketId() {
    // Casts to String, relying on every construction path storing only a String under this key.
    return (String) arguments.get("ticketId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Always true for instances from the shown factories and builder, so the bundle always carries
    // ticketId.
    if (arguments.containsKey("ticketId")) {
      String ticketId = (String) arguments.get("ticketId");
      __result.putString("ticketId", ticketId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("ticketId")) {
      String ticketId = (String) arguments.get("ticketId");
      __result.set("ticketId", ticketId);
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
    TicketZoneFragmentArgs that = (TicketZoneFragmentArgs) object;
    // Compares key presence, then the ids with a null-safe equals; equal id strings make the
    // instances equal.
    if (arguments.containsKey("ticketId") != that.arguments.containsKey("ticketId")) {
      return false;
    }
    if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Worked example: id "B" gives 31 * 1 + "B".hashCode() = 31 + 66 = 97.
    result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TicketZoneFragmentArgs{"
        + "ticketId=" + getTicketId()
        + "}";
  }

  public static final class TicketZoneFragmentArgsBuilder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public TicketZoneFragmentArgsBuilder(@NonNull TicketZoneFragmentArgs original) {
      // Copies the original's entries, so changes made through this builder never reach the
      // original.
      this.arguments.putAll(original.arguments);
    }

    public TicketZoneFragmentArgsBuilder(@NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
    }

    @NonNull
    public TicketZoneFragmentArgs build() {
      // Returns a new object on each call, so objects built earlier are unaffected by later setter
      // calls.
      TicketZoneFragmentArgs result = new TicketZoneFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public TicketZoneFragmentArgsBuilder setTicketId(@NonNull String ticketId) {
      // The null check runs at runtime because the @NonNull annotation alone does not stop a null
      // argument.
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTicketId() {
      return (String) arguments.get("ticketId");
    }
  }
}
