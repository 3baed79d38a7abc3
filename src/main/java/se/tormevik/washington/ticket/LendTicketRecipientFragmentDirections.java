/*
 * Supplies the navigation targets reachable from the lend-ticket recipient screen as static
 * factory methods returning NavDirections. Most factories forward their arguments to
 * GlobalNavDirections and return its action, and toAddUserDialog returns an argument-free action
 * by resource id. The two nested classes, for the lend-period and info screens, keep their
 * arguments in a name-keyed map that setters may change. They turn that map into a Bundle in
 * getArguments when navigation asks for it, and their equals and hashCode cover all arguments plus
 * the action id.
 */
package se.tormevik.washington.ticket;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.InfoFragment.InfoType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;
import se.tormevik.washington.view.model.TicketReceiverViewModel;

public class LendTicketRecipientFragmentDirections {
  private LendTicketRecipientFragmentDirections() {
  }

  @NonNull
  public static NavDirections toHome() {
    // Delegates to the global payment action; no arguments are passed.
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static NavDirections toAddUserDialog() {
    // Uses ActionOnlyNavDirections because this action passes no arguments, so its Bundle is
    // empty.
    return new ActionOnlyNavDirections(R.id.action_lendTicketRecipientFragment_to_addUserDialogFragment);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections toTicketInfo(@NonNull String ticketId) {
    return GlobalNavDirections.actionToTicket(ticketId);
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections toConfirmation(
      boolean validationMode) {
    // Forwards validationMode unchanged to the global payment-option naming action.
    return GlobalNavDirections.actionToPaymentOptionNaming(validationMode);
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections toTicketPayment(@Nullable String title,
      @Nullable String message, @NonNull String requestKey, int notificationType,
      @Nullable String fromFragmentKey, @Nullable Bundle args, int iconRes) {
    // All seven values go unchanged to the global confirm-dialog action; the nullable ones may be
    // null, while requestKey must not be.
    return GlobalNavDirections.actionToConfirmDialog(title, message, requestKey, notificationType, fromFragmentKey, args, iconRes);
  }

  @NonNull
  public static ActionToLendTicketPeriod toLendTicketPeriod(@NonNull String ticketId,
      @NonNull TicketReceiverViewModel ticketReceiver, boolean isBundle, int parent) {
    // Unlike most factories here, this one builds a local action that navigates by the recipient
    // fragment's own lend-period action id.
    return new ActionToLendTicketPeriod(ticketId, ticketReceiver, isBundle, parent);
  }

  @NonNull
  public static ActionToInfoFragment toInfoFragment(@NonNull InfoType infoType,
      @Nullable String msg) {
    return new ActionToInfoFragment(infoType, msg);
  }

  /**
   * Passes the highlight ticket id on to the global main-account action.
   */
  @NonNull
  public static GlobalNavDirections.MainAccountDirections toTicketDetail(int highlightTicketId) {
    return GlobalNavDirections.actionToMainAccount(highlightTicketId);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections toRegisterNumber(int cardNr,
      @NonNull RegisterReason registerNumber) {
    // Forwards the card number and register reason to the global number-registration action.
    return GlobalNavDirections.actionToNumberRegistration(cardNr, registerNumber);
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections toTicketSummary(boolean cancelable,
      @Nullable String uuid, @Nullable String callbackType) {
    // Forwards to the global progress-dialog action with the cancelable flag and with the nullable
    // uuid and callback type as given.
    return GlobalNavDirections.actionToProgressDialog(cancelable, uuid, callbackType);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections toOrganizationPayment(
      @NonNull OrganizationPaymentAccountViewModel viewModel, @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(viewModel, purchaseType);
  }

  @NonNull
  public static NavDirections toSelectTicket() {
    // Delegates to the global vehicle-on-map action and passes no arguments.
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegistration(
      @NonNull String registeredReceiptEmail, @NonNull RegisterReason reason) {
    // Forwards the registered email and reason to the global receipt-email success action.
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(registeredReceiptEmail, reason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections toRegisterReason(int receiptRegEmail,
      @NonNull RegisterReason argRegisterReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(receiptRegEmail, argRegisterReason);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(
      @NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections toStopDetails(
      @NonNull StopDetailsInitialDataViewModel initialData) {
    // Forwards the initial stop data to the global stop-details action.
    return GlobalNavDirections.actionToStopDetails(initialData);
  }

  @NonNull
  public static NavDirections toTicketList() {
    // Delegates to the global edit-card action and passes no arguments.
    return GlobalNavDirections.actionToEditCard();
  }

  public static class ActionToLendTicketPeriod implements NavDirections {
    /**
     * Holds the current argument values by name; setters replace entries, and getArguments reads
     * them only when the navigation component asks for the Bundle.
     */
    private final HashMap arguments = new HashMap();

    private ActionToLendTicketPeriod(@NonNull String ticketId,
        @NonNull TicketReceiverViewModel ticketReceiver, boolean isBundle, int parent) {
      // Both object arguments are checked before they are stored, so a null fails here with
      // IllegalArgumentException rather than later in getArguments.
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
    public ActionToLendTicketPeriod setTicketId(@NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
      return this;
    }

    @NonNull
    public ActionToLendTicketPeriod setTicketReceiver(
        @NonNull TicketReceiverViewModel ticketReceiver) {
      if (ticketReceiver == null) {
        throw new IllegalArgumentException("Argument \"ticketReceiver\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketReceiver", ticketReceiver);
      return this;
    }

    @NonNull
    public ActionToLendTicketPeriod setIsBundle(boolean isBundle) {
      this.arguments.put("isBundle", isBundle);
      return this;
    }

    /**
     * Setters return this so calls can be chained before the action is handed to navigation.
     */
    @NonNull
    public ActionToLendTicketPeriod setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Builds a fresh Bundle on each call, so changes to the returned Bundle do not reach the
      // stored arguments.
      Bundle __result = new Bundle();
      if (arguments.containsKey("ticketId")) {
        String ticketId = (String) arguments.get("ticketId");
        __result.putString("ticketId", ticketId);
      }
      if (arguments.containsKey("ticketReceiver")) {
        TicketReceiverViewModel ticketReceiver = (TicketReceiverViewModel) arguments.get("ticketReceiver");
        // The type test uses the declared class, not the instance. If TicketReceiverViewModel
        // implements Parcelable, the value goes in with putParcelable, and a null value also takes
        // this path. A Serializable-only class uses putSerializable, and a class with neither
        // fails here with UnsupportedOperationException at navigation time rather than at
        // construction.
        if (Parcelable.class.isAssignableFrom(TicketReceiverViewModel.class) || ticketReceiver == null) {
          __result.putParcelable("ticketReceiver", Parcelable.class.cast(ticketReceiver));
        } else if (Serializable.class.isAssignableFrom(TicketReceiverViewModel.class)) {
          __result.putSerializable("ticketReceiver", Serializable.class.cast(ticketReceiver));
        } else {
          throw new UnsupportedOperationException(TicketReceiverViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("isBundle")) {
        boolean isBundle = (boolean) arguments.get("isBundle");
        __result.putBoolean("isBundle", isBundle);
      }
      if (arguments.containsKey("parent")) {
        int parent = (int) arguments.get("parent");
        __result.putInt("parent", parent);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_lendTicketRecipientFragment_to_lendTicketPeriodFragment;
    }

    /**
     * Unboxes the stored flag; the constructor always stores it, so the entry is present.
     */
    @SuppressWarnings("unchecked")
    public boolean isBundle() {
      return (boolean) arguments.get("isBundle");
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) arguments.get("parent");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getTicketId() {
      return (String) arguments.get("ticketId");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public TicketReceiverViewModel getTicketReceiver() {
      return (TicketReceiverViewModel) arguments.get("ticketReceiver");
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
      ActionToLendTicketPeriod that = (ActionToLendTicketPeriod) object;
      // Each argument is compared by presence and then by value, and the action id is compared
      // last; two actions with equal arguments are equal no matter which setters produced them.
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
      if (isBundle() != that.isBundle()) {
        return false;
      }
      if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
        return false;
      }
      if (getParent() != that.getParent()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Mixes the four arguments and the action id with multiplier 31 in the order equals checks
      // them, so equal actions hash alike.
      int result = 1;
      result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
      result = 31 * result + (getTicketReceiver() != null ? getTicketReceiver().hashCode() : 0);
      result = 31 * result + (isBundle() ? 1 : 0);
      result = 31 * result + getParent();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      // The label names the source and destination fragments instead of this class's name.
      return "ActionLendTicketRecipientFragmentToLendTicketPeriodFragment(actionId=" + getActionId() + "){"
          + "ticketId=" + getTicketId()
          + ", ticketReceiver=" + getTicketReceiver()
          + ", isBundle=" + isBundle()
          + ", parent=" + getParent()
          + "}";
    }
  }

  public static class ActionToInfoFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * The message is stored even when null, so the text key is always present and getArguments
     * always writes it, possibly as null.
     */
    private ActionToInfoFragment(@NonNull InfoType infoType, @Nullable String msg) {
      if (infoType == null) {
        throw new IllegalArgumentException("Argument \"infoType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("infoType", infoType);
      this.arguments.put("text", msg);
    }

    @NonNull
    public ActionToInfoFragment setInfoType(@NonNull InfoType infoType) {
      if (infoType == null) {
        throw new IllegalArgumentException("Argument \"infoType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("infoType", infoType);
      return this;
    }

    @NonNull
    public ActionToInfoFragment setMsg(@Nullable String msg) {
      // The map key is text, not msg; getArguments and getMsg use the same key, so the receiving
      // screen sees this value under text.
      this.arguments.put("text", msg);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("infoType")) {
        InfoType infoType = (InfoType) arguments.get("infoType");
        // Applies the same declared-type test as for the ticket receiver: Parcelable first, then
        // Serializable, otherwise UnsupportedOperationException when the Bundle is built. A null
        // infoType cannot reach here because the constructor and setter reject it.
        if (Parcelable.class.isAssignableFrom(InfoType.class) || infoType == null) {
          __result.putParcelable("infoType", Parcelable.class.cast(infoType));
        } else if (Serializable.class.isAssignableFrom(InfoType.class)) {
          __result.putSerializable("infoType", Serializable.class.cast(infoType));
        } else {
          throw new UnsupportedOperationException(InfoType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("text")) {
        String msg = (String) arguments.get("text");
        __result.putString("text", msg);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Identifies the recipient-to-info action; this id also takes part in equals and hashCode.
      return R.id.action_lendTicketRecipientFragment_to_infoFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public InfoType getInfoType() {
      return (InfoType) arguments.get("infoType");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getMsg() {
      return (String) arguments.get("text");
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
      ActionToInfoFragment that = (ActionToInfoFragment) object;
      if (arguments.containsKey("infoType") != that.arguments.containsKey("infoType")) {
        return false;
      }
      if (getInfoType() != null ? !getInfoType().equals(that.getInfoType()) : that.getInfoType() != null) {
        return false;
      }
      if (arguments.containsKey("text") != that.arguments.containsKey("text")) {
        return false;
      }
      // A null message equals only another null message; two non-null messages are compared with
      // String.equals.
      if (getMsg() != null ? !getMsg().equals(that.getMsg()) : that.getMsg() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getInfoType() != null ? getInfoType().hashCode() : 0);
      result = 31 * result + (getMsg() != null ? getMsg().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ActionLendTicketRecipientFragmentToInfoFragment(actionId=" + getActionId() + "){"
          + "infoType=" + getInfoType()
          + ", text=" + getMsg()
          + "}";
    }
  }
}
