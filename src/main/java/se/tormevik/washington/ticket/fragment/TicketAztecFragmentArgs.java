/*
 * Holds one required navigation argument, the ticketId string, and converts it to and from a
 * Bundle or a SavedStateHandle. fromBundle and fromSavedStateHandle check the "ticketId" key and
 * throw IllegalArgumentException when it is absent or null. The nested builder starts either from
 * a ticket id or from a copy of an existing instance, and build copies the builder's map into a
 * new args object. toBundle and toSavedStateHandle write the stored value back under the same key,
 * so reading that output again gives an equal object.
 */
package se.tormevik.washington.ticket.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TicketAztecFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; every construction path shown stores a non-null String under
   * "ticketId".
   */
  private final HashMap arguments = new HashMap();

  private TicketAztecFragmentArgs() {
  }

  /**
   * Copies the entries, so later setter calls on the builder that supplied the map do not change
   * this instance.
   */
  private TicketAztecFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static TicketAztecFragmentArgs fromBundle(@NonNull Bundle bundle) {
    TicketAztecFragmentArgs __result = new TicketAztecFragmentArgs();
    // Sets the class loader the bundle uses when it unparcels its contents, before any value is
    // read.
    bundle.setClassLoader(TicketAztecFragmentArgs.class.getClassLoader());
    // A missing key and a present key holding null both throw, because ticketId has no default
    // value.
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
  public static TicketAztecFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    TicketAztecFragmentArgs __result = new TicketAztecFragmentArgs();
    if (savedStateHandle.contains("ticketId")) {
      String ticketId;
      // The generic get result is cast to String by the assignment, so a non-String value under
      // this key fails with ClassCastException.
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
    // The cast relies on every construction path storing only a String under this key.
    return (String) arguments.get("ticketId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key is present for every instance made by the factories and builder shown, so the bundle
    // always carries ticketId.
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
    TicketAztecFragmentArgs that = (TicketAztecFragmentArgs) object;
    // Key presence is compared first, then the values with a null-safe equals, so two instances
    // with the same id string are equal.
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
    // Worked example: for id "A" the result is 31 * 1 + "A".hashCode() = 31 + 65 = 96.
    result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TicketAztecFragmentArgs{"
        + "ticketId=" + getTicketId()
        + "}";
  }

  public static final class TicketAztecFragmentArgsBuilder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public TicketAztecFragmentArgsBuilder(@NonNull TicketAztecFragmentArgs original) {
      // Copies the original's map, so setters on this builder never change the original instance.
      this.arguments.putAll(original.arguments);
    }

    public TicketAztecFragmentArgsBuilder(@NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
    }

    @NonNull
    public TicketAztecFragmentArgs build() {
      // Each call returns a new args object, so calling build twice gives two equal but distinct
      // instances.
      TicketAztecFragmentArgs result = new TicketAztecFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public TicketAztecFragmentArgsBuilder setTicketId(@NonNull String ticketId) {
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
