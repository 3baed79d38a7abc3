/*
 * Carries one required navigation argument, a TicketViewModel stored under the key "ticket",
 * between a Bundle or SavedStateHandle and typed Java code. Instances come from fromBundle,
 * fromSavedStateHandle or the Builder. Each of these either stores a non-null ticket or throws
 * IllegalArgumentException, so every instance holds one. toBundle and toSavedStateHandle write the
 * ticket back out as a Parcelable when TicketViewModel implements Parcelable, and as a
 * Serializable otherwise. equals, hashCode and toString all read the ticket through getTicket.
 */
package se.tormevik.washington.ticket.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import se.tormevik.washington.view.model.TicketViewModel;

public class TicketDetailsFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name; the only key any method writes is "ticket".
   */
  private final HashMap arguments = new HashMap();

  private TicketDetailsFragmentArgs() {
  }

  /**
   * Copies the entries rather than keeping the caller's map, so changing a Builder after build()
   * does not alter the built instance.
   */
  private TicketDetailsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static TicketDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    TicketDetailsFragmentArgs __result = new TicketDetailsFragmentArgs();
    // The class loader is set before reading so the Bundle can rebuild the app's own
    // TicketViewModel class when it unparcels the value.
    bundle.setClassLoader(TicketDetailsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("ticket")) {
      // The check is on the class, not the value, so it gives the same outcome on every call; if
      // it fails, any Bundle with a "ticket" key throws UnsupportedOperationException.
      if (!Parcelable.class.isAssignableFrom(TicketViewModel.class) && !Serializable.class.isAssignableFrom(TicketViewModel.class)) {
        throw new UnsupportedOperationException(TicketViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but maps to null is rejected just below, as a missing key is
      // rejected by the else branch.
      TicketViewModel ticket = (TicketViewModel) bundle.get("ticket");
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ticket", ticket);
    } else {
      throw new IllegalArgumentException("Required argument \"ticket\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static TicketDetailsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    TicketDetailsFragmentArgs __result = new TicketDetailsFragmentArgs();
    // Unlike fromBundle, this path makes no Parcelable or Serializable check and sets no class
    // loader; it reads the stored object directly.
    if (savedStateHandle.contains("ticket")) {
      TicketViewModel ticket = (TicketViewModel) savedStateHandle.get("ticket");
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ticket", ticket);
    } else {
      throw new IllegalArgumentException("Required argument \"ticket\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public TicketViewModel getTicket() {
    return (TicketViewModel) arguments.get("ticket");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("ticket")) {
      TicketViewModel ticket = (TicketViewModel) arguments.get("ticket");
      // A null ticket also takes the Parcelable branch, where the cast passes null through, so no
      // exception is thrown for it.
      if (Parcelable.class.isAssignableFrom(TicketViewModel.class) || ticket == null) {
        __result.putParcelable("ticket", Parcelable.class.cast(ticket));
      } else if (Serializable.class.isAssignableFrom(TicketViewModel.class)) {
        __result.putSerializable("ticket", Serializable.class.cast(ticket));
      } else {
        throw new UnsupportedOperationException(TicketViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("ticket")) {
      TicketViewModel ticket = (TicketViewModel) arguments.get("ticket");
      if (Parcelable.class.isAssignableFrom(TicketViewModel.class) || ticket == null) {
        __result.set("ticket", Parcelable.class.cast(ticket));
      } else if (Serializable.class.isAssignableFrom(TicketViewModel.class)) {
        __result.set("ticket", Serializable.class.cast(ticket));
      } else {
        throw new UnsupportedOperationException(TicketViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    TicketDetailsFragmentArgs that = (TicketDetailsFragmentArgs) object;
    if (arguments.containsKey("ticket") != that.arguments.containsKey("ticket")) {
      return false;
    }
    // Tickets are compared with TicketViewModel.equals, so equality of two argument sets depends
    // on that class's equals.
    if (getTicket() != null ? !getTicket().equals(that.getTicket()) : that.getTicket() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For a ticket whose hashCode is 7, this gives 31 * 1 + 7 = 38.
    result = 31 * result + (getTicket() != null ? getTicket().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TicketDetailsFragmentArgs{"
        + "ticket=" + getTicket()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a shallow copy of an existing instance's map, so the ticket object is shared,
     * but replacing it here leaves the original unchanged.
     */
    public Builder(@NonNull TicketDetailsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull TicketViewModel ticket) {
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticket", ticket);
    }

    @NonNull
    public TicketDetailsFragmentArgs build() {
      TicketDetailsFragmentArgs result = new TicketDetailsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setTicket(@NonNull TicketViewModel ticket) {
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticket", ticket);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public TicketViewModel getTicket() {
      return (TicketViewModel) arguments.get("ticket");
    }
  }
}
