/*
 * Carries two required arguments for a fragment, a TicketViewModel named ticket and an int named
 * parent, in a private name-keyed map. fromBundle and fromSavedStateHandle check that both keys
 * are present and that ticket is non-null before returning. toBundle and toSavedStateHandle write
 * both back, choosing the Parcelable or Serializable form for ticket from its class. The nested
 * builder fills or copies the map, and build hands it to the private constructor, which copies the
 * entries.
 */
package se.tormevik.washington.ticket;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import se.tormevik.washington.view.model.TicketViewModel;

public class TicketAddonFragmentArgs implements NavArgs {
  @SuppressWarnings("unchecked")
  private final HashMap __nav_haku_arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private TicketAddonFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private TicketAddonFragmentArgs(HashMap argumentsMap) {
    this.__nav_haku_arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static TicketAddonFragmentArgs fromBundle(@NonNull Bundle bundle) {
    // Set before the bundle is read, so the ticket model can be unmarshalled with this class's
    // loader.
    bundle.setClassLoader(TicketAddonFragmentArgs.class.getClassLoader());

    // ticket is checked before parent, so when both are missing the error names ticket.
    if(!bundle.containsKey("ticket")) {
      throw new IllegalArgumentException("Required argument \"ticket\" is missing and does not have an android:defaultValue");
    }

    TicketAddonFragmentArgs __haku_nav_args = new TicketAddonFragmentArgs();

    // Throws UnsupportedOperationException unless TicketViewModel implements Parcelable or
    // Serializable; this is checked before the bundle value is read.
    if(!Parcelable.class.isAssignableFrom(TicketViewModel.class) && !Serializable.class.isAssignableFrom(TicketViewModel.class)) {
      throw new UnsupportedOperationException(TicketViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
    }

    TicketViewModel ticket;
    // Reads the value untyped and casts it, so a value of another class fails here with
    // ClassCastException.
    ticket = (TicketViewModel)bundle.get("ticket");
    if (ticket == null) {
      throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
    }

    __haku_nav_args.__nav_haku_arguments.put("ticket", ticket);

    if(!bundle.containsKey("parent")) {
      throw new IllegalArgumentException("Required argument \"parent\" is missing and does not have an android:defaultValue");
    }

    int parent;
    // Presence is checked above because getInt returns 0 for a missing key, and that 0 could not
    // be told apart from a real value.
    parent = bundle.getInt("parent");

    __haku_nav_args.__nav_haku_arguments.put("parent", parent) ;

    return __haku_nav_args;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static TicketAddonFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle __nav_haku_savedStateHandle) {
    TicketAddonFragmentArgs __haku_nav_args = new TicketAddonFragmentArgs();

    if(__nav_haku_savedStateHandle.contains("ticket")) {
      TicketViewModel ticket;
      // Inferred as TicketViewModel, so a stored value of another class throws ClassCastException
      // here.
      ticket = __nav_haku_savedStateHandle.get("ticket") ;
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      __haku_nav_args.__nav_haku_arguments.put("ticket", ticket);
    }
    else {
      throw new IllegalArgumentException("Required argument \"ticket\" is missing and does not have an android:defaultValue");
    }

    if(__nav_haku_savedStateHandle.contains("parent")) {
      int parent;
      // Unboxes through Integer, so a null stored under parent throws NullPointerException rather
      // than IllegalArgumentException.
      parent = (Integer) __nav_haku_savedStateHandle.get("parent");
      __haku_nav_args.__nav_haku_arguments.put("parent", parent);
    }
    else {
      throw new IllegalArgumentException("Required argument \"parent\" is missing and does not have an android:defaultValue");
    }

    return __haku_nav_args;
  }

  @SuppressWarnings("unchecked")
  public int getParent() {
    // Unboxes the stored Integer; this works because each factory and the builder's two-argument
    // constructor put parent, and the copy constructor copies it.
    return (int)this.__nav_haku_arguments.get("parent");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public TicketViewModel getTicket() {
    return (TicketViewModel)this.__nav_haku_arguments.get("ticket");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __haku_nav_result = new Bundle();

    if(this.__nav_haku_arguments.containsKey("ticket")) {
      TicketViewModel ticket = (TicketViewModel) this.__nav_haku_arguments.get("ticket");
      // Uses putParcelable when the model class implements Parcelable, otherwise putSerializable
      // when it implements Serializable, and otherwise throws UnsupportedOperationException.
      if(Parcelable.class.isAssignableFrom(TicketViewModel.class) || ticket == null) {
        __haku_nav_result.putParcelable("ticket", Parcelable.class.cast(ticket));
      }
      else if(Serializable.class.isAssignableFrom(TicketViewModel.class)) {
        __haku_nav_result.putSerializable("ticket", Serializable.class.cast(ticket));
      }
      else {
        throw new UnsupportedOperationException(TicketViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }

    if(this.__nav_haku_arguments.containsKey("parent")) {
      int parent;
      parent = (int) this.__nav_haku_arguments.get("parent");
      __haku_nav_result.putInt("parent", parent);
    }

    return __haku_nav_result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __nav_haku_result = new SavedStateHandle();

    if(this.__nav_haku_arguments.containsKey("ticket")) {
    TicketViewModel ticket = (TicketViewModel) this.__nav_haku_arguments.get("ticket");
    // Makes the same choice as toBundle; the cast changes only the static type handed to set, not
    // the stored object.
    if(Parcelable.class.isAssignableFrom(TicketViewModel.class) || ticket == null) {
      __nav_haku_result.set("ticket", Parcelable.class.cast(ticket));
    }
    else if(Serializable.class.isAssignableFrom(TicketViewModel.class)) {
      __nav_haku_result.set("ticket", Serializable.class.cast(ticket));
    }
    else {
      throw new UnsupportedOperationException(TicketViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
    }
    }

    if(this.__nav_haku_arguments.containsKey("parent")) {
      int parent;
      parent = ((Integer) this.__nav_haku_arguments.get("parent")).intValue();
      __nav_haku_result.set("parent", parent);
    }

    return __nav_haku_result;
  }

  @Override
  public boolean equals(Object object) {
    if(this == object) {
      return true;
    }
    if(object == null || getClass() != object.getClass()) {
      return false;
    }
    TicketAddonFragmentArgs that = (TicketAddonFragmentArgs)object;
    if(this.__nav_haku_arguments.containsKey("ticket") != that.__nav_haku_arguments.containsKey("ticket")) {
      return false;
    }
    // Tickets are compared with TicketViewModel.equals, and then the parent values are compared
    // numerically.
    if(getTicket() != null ? !getTicket().equals(that.getTicket()) : that.getTicket() != null) {
      return false;
    }
    if(this.__nav_haku_arguments.containsKey("parent") != that.__nav_haku_arguments.containsKey("parent")) {
      return false;
    }
    if(getParent() != that.getParent()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getTicket() != null ? getTicket().hashCode() : 0);
    // Example: a ticket hashing to 10 with parent 5 gives 31*(31*1+10)+5 = 1276.
    result = 31 * result + getParent();
    return result;
  }

  @Override
  public String toString() {
    return "TicketAddonFragmentArgs{"
        + "ticket=" + getTicket()
        + ", parent=" + getParent()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class TicketAddonFragmentArgsBuilder {
    @SuppressWarnings("unchecked")
    private final HashMap __nav_haku_arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public TicketAddonFragmentArgsBuilder(@NonNull TicketAddonFragmentArgs original) {
      // Starts from another args object's entries, so one argument can be changed and a new
      // instance built while the original stays as it was.
      this.__nav_haku_arguments.putAll(original.__nav_haku_arguments);
    }

    @SuppressWarnings("unchecked")
    public TicketAddonFragmentArgsBuilder(@NonNull TicketViewModel ticket, int parent) {
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      this.__nav_haku_arguments.put("ticket", ticket);
      this.__nav_haku_arguments.put("parent", parent);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public TicketAddonFragmentArgs build() {
      // The constructor copies the map, so this builder can keep being changed and built again.
      return new TicketAddonFragmentArgs(__nav_haku_arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public TicketAddonFragmentArgsBuilder setParent(int parent) {
      this.__nav_haku_arguments.put("parent", parent);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public TicketAddonFragmentArgsBuilder setTicket(@NonNull TicketViewModel ticket) {
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      this.__nav_haku_arguments.put("ticket", ticket);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int)this.__nav_haku_arguments.get("parent");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public TicketViewModel getTicket() {
      return (TicketViewModel)this.__nav_haku_arguments.get("ticket");
    }
  }
}
