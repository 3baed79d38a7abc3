/*
 * Builds NavDirections objects for leaving one wallet screen. One factory creates the nested
 * action, which carries a required ticket ID plus five optional boolean flags. Every other factory
 * passes its arguments straight to GlobalNavDirections and returns what it builds. The nested
 * action keeps only the values a caller explicitly set, and getArguments fills unset flags with
 * fixed defaults when the navigation library asks for the Bundle. The getters, equals, hashCode
 * and toString resolve the same defaults, so a flag's reported value matches what the Bundle will
 * carry.
 */
package se.tormevik.washington.ticket.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.GlobalNavDirections.ConfirmDialogDirections;
import se.tormevik.washington.GlobalNavDirections.DeviationHistoryDirections;
import se.tormevik.washington.GlobalNavDirections.MainAccountDirections;
import se.tormevik.washington.GlobalNavDirections.NumberRegistrationDirections;
import se.tormevik.washington.GlobalNavDirections.OrganizationPaymentAccountDirections;
import se.tormevik.washington.GlobalNavDirections.PaymentOptionNamingDirections;
import se.tormevik.washington.GlobalNavDirections.ProgressDialogDirections;
import se.tormevik.washington.GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections;
import se.tormevik.washington.GlobalNavDirections.ReceiptRegEmailDirections;
import se.tormevik.washington.GlobalNavDirections.StopDetailsDirections;
import se.tormevik.washington.GlobalNavDirections.TicketDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

/**
 * The private constructor means the class is only used through its static factories.
 */
public class UnusedTicketsWalletFragmentDirections {
  private UnusedTicketsWalletFragmentDirections() {
  }

  /**
   * The ticketId must be non-null; a null throws IllegalArgumentException from the action's
   * constructor before any flag can be set.
   */
  @NonNull
  public static ActionUnusedTicketsWalletFragmentToTicketFragment ticketDirections(
      @NonNull String ticketId) {
    return new ActionUnusedTicketsWalletFragmentToTicketFragment(ticketId);
  }

  /**
   * This factory and each one after it delegate to GlobalNavDirections, so the action ID and
   * argument handling for those destinations are defined there, not here.
   */
  @NonNull
  public static NavDirections homeDirections() {
    return GlobalNavDirections.actionToEditCard();
  }

  @NonNull
  public static NavDirections defaultDirections() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static TicketDirections stringDirections(@NonNull String id) {
    return GlobalNavDirections.actionToTicket(id);
  }

  /**
   * Arguments are forwarded in the same order; the nullable ones may be passed as null, and this
   * method makes no checks of its own.
   */
  @NonNull
  public static ConfirmDialogDirections actionWithArguments(@Nullable String title,
      @Nullable String description, @NonNull String positiveAction, int id,
      @Nullable String callerID, @Nullable Bundle positiveActionBundle, int animationViewRes) {
    return GlobalNavDirections.actionToConfirmDialog(title, description, positiveAction, id,
        callerID, positiveActionBundle, animationViewRes);
  }

  @NonNull
  public static ProgressDialogDirections flaggedDirections(boolean isFool, @Nullable String id,
      @Nullable String callerID) {
    return GlobalNavDirections.actionToProgressDialog(isFool, id, callerID);
  }

  @NonNull
  public static StopDetailsDirections stopDetailsDirections(
      @NonNull StopDetailsInitialDataViewModel initialData) {
    return GlobalNavDirections.actionToStopDetails(initialData);
  }

  @NonNull
  public static MainAccountDirections idDirections(int id) {
    return GlobalNavDirections.actionToMainAccount(id);
  }

  @NonNull
  public static PaymentOptionNamingDirections booleanDirections(boolean isActivate) {
    return GlobalNavDirections.actionToPaymentOptionNaming(isActivate);
  }

  @NonNull
  public static NumberRegistrationDirections registerDirections(int fragmentId,
      @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToNumberRegistration(fragmentId, registerReason);
  }

  @NonNull
  public static NavDirections emptyDirections() {
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static ReceiptEmailRegistrationSuccessDirections stringRegisterDirections(
      @NonNull String email, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
  }

  @NonNull
  public static ReceiptRegEmailDirections idRegisterDirections(int fragmentId,
      @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(fragmentId, registerReason);
  }

  @NonNull
  public static DeviationHistoryDirections deviationDirections(@NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  @NonNull
  public static OrganizationPaymentAccountDirections paymentDirections(
      @NonNull OrganizationPaymentAccountViewModel orgViewModel,
      @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(orgViewModel, purchaseType);
  }

  /**
   * Chained setters return this, so a call such as
   * ticketDirections(id).setAnimate(false).setIsMultiTicket(true) builds the action in one
   * expression.
   */
  public static class ActionUnusedTicketsWalletFragmentToTicketFragment implements NavDirections {
    /**
     * A missing key means "use the default", which getArguments and the getters resolve the same
     * way.
     */
    private final HashMap arguments = new HashMap();

    private ActionUnusedTicketsWalletFragmentToTicketFragment(@NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      // ticketId is the only argument stored at construction, so it is the only key every instance
      // is sure to hold.
      this.arguments.put("ticketId", ticketId);
    }

    @NonNull
    public ActionUnusedTicketsWalletFragmentToTicketFragment setTicketId(
        @NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
      return this;
    }

    @NonNull
    public ActionUnusedTicketsWalletFragmentToTicketFragment setAnimate(boolean animate) {
      // Boolean values are autoboxed into the map and unboxed again by getArguments and the
      // getters.
      this.arguments.put("animate", animate);
      return this;
    }

    @NonNull
    public ActionUnusedTicketsWalletFragmentToTicketFragment setWasActivated(boolean wasActivated) {
      this.arguments.put("wasActivated", wasActivated);
      return this;
    }

    @NonNull
    public ActionUnusedTicketsWalletFragmentToTicketFragment setShowNavbar(boolean showNavbar) {
      this.arguments.put("showNavbar", showNavbar);
      return this;
    }

    @NonNull
    public ActionUnusedTicketsWalletFragmentToTicketFragment setShowActivationDialog(
        boolean showActivationDialog) {
      this.arguments.put("showActivationDialog", showActivationDialog);
      return this;
    }

    @NonNull
    public ActionUnusedTicketsWalletFragmentToTicketFragment setIsMultiTicket(
        boolean isMultiTicket) {
      this.arguments.put("isMultiTicket", isMultiTicket);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      // Every flag is written to the Bundle, either its stored value or its default, so the
      // receiving screen always sees all six keys. The defaults are true for animate and
      // showNavbar, and false for wasActivated, showActivationDialog and isMultiTicket.
      Bundle __result = new Bundle();
      if (arguments.containsKey("ticketId")) {
        String ticketId = (String) arguments.get("ticketId");
        __result.putString("ticketId", ticketId);
      }
      if (arguments.containsKey("animate")) {
        boolean animate = (boolean) arguments.get("animate");
        __result.putBoolean("animate", animate);
      } else {
        __result.putBoolean("animate", true);
      }
      if (arguments.containsKey("wasActivated")) {
        boolean wasActivated = (boolean) arguments.get("wasActivated");
        __result.putBoolean("wasActivated", wasActivated);
      } else {
        __result.putBoolean("wasActivated", false);
      }
      if (arguments.containsKey("showNavbar")) {
        boolean showNavbar = (boolean) arguments.get("showNavbar");
        __result.putBoolean("showNavbar", showNavbar);
      } else {
        __result.putBoolean("showNavbar", true);
      }
      if (arguments.containsKey("showActivationDialog")) {
        boolean showActivationDialog = (boolean) arguments.get("showActivationDialog");
        __result.putBoolean("showActivationDialog", showActivationDialog);
      } else {
        __result.putBoolean("showActivationDialog", false);
      }
      if (arguments.containsKey("isMultiTicket")) {
        boolean isMultiTicket = (boolean) arguments.get("isMultiTicket");
        __result.putBoolean("isMultiTicket", isMultiTicket);
      } else {
        __result.putBoolean("isMultiTicket", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The ID is a resource constant, the same for every instance, and is what the navigation
      // library uses to identify this action.
      return R.id.action_unusedTicketsWalletFragment_to_ticketFragment;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getTicketId() {
      return (String) arguments.get("ticketId");
    }

    /**
     * Reads the value stored by setAnimate, or the default of true that getArguments also uses.
     */
    @SuppressWarnings("unchecked")
    public boolean getAnimate() {
      // With no "animate" key the left side is true and short-circuits without unboxing; after
      // setAnimate(false) the result is false.
      return !arguments.containsKey("animate") || (boolean) arguments.get("animate");
    }

    @SuppressWarnings("unchecked")
    public boolean getWasActivated() {
      // The && form gives false when the key is absent and only unboxes a stored value, matching
      // the false default in getArguments.
      return arguments.containsKey("wasActivated") && (boolean) arguments.get("wasActivated");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowNavbar() {
      // Defaults to true like animate, through the same short-circuit on a missing key.
      return !arguments.containsKey("showNavbar") || (boolean) arguments.get("showNavbar");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowActivationDialog() {
      return arguments.containsKey("showActivationDialog") && (boolean) arguments.get("showActivationDialog");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsMultiTicket() {
      return arguments.containsKey("isMultiTicket") && (boolean) arguments.get("isMultiTicket");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionUnusedTicketsWalletFragmentToTicketFragment that = (ActionUnusedTicketsWalletFragmentToTicketFragment) object;
      if (arguments.containsKey("ticketId") != that.arguments.containsKey("ticketId")) {
        return false;
      }
      // ticketIds are compared with String.equals, so two IDs with the same characters match.
      if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
        return false;
      }
      // Each flag is compared twice, first on whether it was set and then on its resolved value.
      // So an action with setAnimate(true) differs from one left at the default, even though both
      // produce the same Bundle.
      if (arguments.containsKey("animate") != that.arguments.containsKey("animate")) {
        return false;
      }
      if (getAnimate() != that.getAnimate()) {
        return false;
      }
      if (arguments.containsKey("wasActivated") != that.arguments.containsKey("wasActivated")) {
        return false;
      }
      if (getWasActivated() != that.getWasActivated()) {
        return false;
      }
      if (arguments.containsKey("showNavbar") != that.arguments.containsKey("showNavbar")) {
        return false;
      }
      if (getShowNavbar() != that.getShowNavbar()) {
        return false;
      }
      if (arguments.containsKey("showActivationDialog") != that.arguments.containsKey("showActivationDialog")) {
        return false;
      }
      if (getShowActivationDialog() != that.getShowActivationDialog()) {
        return false;
      }
      if (arguments.containsKey("isMultiTicket") != that.arguments.containsKey("isMultiTicket")) {
        return false;
      }
      if (getIsMultiTicket() != that.getIsMultiTicket()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Uses the same fields as equals, in the same order, to keep equal actions with equal hashes.
     */
    @Override
    public int hashCode() {
      int result = 1;
      // Example with ticketId "A" (hashCode 65): 31 * 1 + 65 = 96, then the default animate true
      // gives 96 * 31 + 1 = 2977. Later steps keep multiplying by 31 in int arithmetic, which may
      // wrap around.
      result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
      // Only resolved values feed the hash, not whether a key was set. The two actions in the
      // equals example are therefore unequal yet hash alike, while equal actions still always
      // share a hash.
      result = 31 * result + (getAnimate() ? 1 : 0);
      result = 31 * result + (getWasActivated() ? 1 : 0);
      result = 31 * result + (getShowNavbar() ? 1 : 0);
      result = 31 * result + (getShowActivationDialog() ? 1 : 0);
      result = 31 * result + (getIsMultiTicket() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints resolved values, so unset flags show their defaults rather than being left out.
      return "ActionUnusedTicketsWalletFragmentToTicketFragment(actionId=" + getActionId() + "){"
          + "ticketId=" + getTicketId()
          + ", animate=" + getAnimate()
          + ", wasActivated=" + getWasActivated()
          + ", showNavbar=" + getShowNavbar()
          + ", showActivationDialog=" + getShowActivationDialog()
          + ", isMultiTicket=" + getIsMultiTicket()
          + "}";
    }
  }
}
