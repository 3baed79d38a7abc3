/*
 * Creates NavDirections objects for navigation that starts from one wallet screen.
 * ticketDirections returns a nested action that requires a non-null ticket ID and accepts five
 * optional boolean flags through chained setters. Each remaining factory forwards its parameters
 * unchanged to GlobalNavDirections. The action records only explicitly set values, and
 * getArguments, the getters, equals, hashCode and toString all resolve unset flags to the same
 * defaults. In this action, wasActivated is handled last in each of those methods, after
 * isMultiTicket.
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
 * Cannot be instantiated; callers use only the static methods.
 */
public class UsedTicketsWalletFragmentDirections {
  private UsedTicketsWalletFragmentDirections() {
  }

  /**
   * Returns a fresh action on each call, so setters applied to one result never affect another.
   */
  @NonNull
  public static ActionUsedTicketsWalletFragmentToTicketFragment ticketDirections(
      @NonNull String ticketId) {
    return new ActionUsedTicketsWalletFragmentToTicketFragment(ticketId);
  }

  /**
   * Like every factory below it, this one builds nothing itself and returns the action
   * GlobalNavDirections creates for that destination.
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
   * Forwards all seven parameters in the declared order; title, description, callerID and
   * positiveActionBundle may be null.
   */
  @NonNull
  public static ConfirmDialogDirections actionWithArguments(@Nullable String title,
      @Nullable String description, @NonNull String positiveAction, int id,
      @Nullable String callerID, @Nullable Bundle positiveActionBundle, int animationViewRes) {
    return GlobalNavDirections.actionToConfirmDialog(title, description, positiveAction, id,
        callerID, positiveActionBundle, animationViewRes);
  }

  /**
   * The three arguments pass through in order; id and callerID may be null, and isFool is
   * forwarded as given.
   */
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

  /**
   * fragmentId and registerReason go to GlobalNavDirections exactly as received.
   */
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

  /**
   * Both the view model and the purchase type go through unchanged; this method makes no null
   * checks of its own.
   */
  @NonNull
  public static OrganizationPaymentAccountDirections paymentDirections(
      @NonNull OrganizationPaymentAccountViewModel orgViewModel,
      @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(orgViewModel, purchaseType);
  }

  /**
   * Holds a map of explicitly set arguments plus the fixed action ID; the map starts with ticketId
   * and grows only through the setters.
   */
  public static class ActionUsedTicketsWalletFragmentToTicketFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionUsedTicketsWalletFragmentToTicketFragment(@NonNull String ticketId) {
      // A null ticketId is rejected here and in setTicketId, so getTicketId never returns null for
      // an instance.
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
    }

    /**
     * Replaces the ID set at construction, with the same null rejection, and returns this for
     * chaining.
     */
    @NonNull
    public ActionUsedTicketsWalletFragmentToTicketFragment setTicketId(@NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
      return this;
    }

    @NonNull
    public ActionUsedTicketsWalletFragmentToTicketFragment setAnimate(boolean animate) {
      // Setting a flag to its default value still adds the key, which changes equals but not the
      // Bundle or hashCode.
      this.arguments.put("animate", animate);
      return this;
    }

    @NonNull
    public ActionUsedTicketsWalletFragmentToTicketFragment setShowNavbar(boolean showNavbar) {
      this.arguments.put("showNavbar", showNavbar);
      return this;
    }

    @NonNull
    public ActionUsedTicketsWalletFragmentToTicketFragment setShowActivationDialog(
        boolean showActivationDialog) {
      this.arguments.put("showActivationDialog", showActivationDialog);
      return this;
    }

    @NonNull
    public ActionUsedTicketsWalletFragmentToTicketFragment setIsMultiTicket(boolean isMultiTicket) {
      this.arguments.put("isMultiTicket", isMultiTicket);
      return this;
    }

    @NonNull
    public ActionUsedTicketsWalletFragmentToTicketFragment setWasActivated(boolean wasActivated) {
      this.arguments.put("wasActivated", wasActivated);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      // The Bundle always carries six keys: ticketId plus the five flags, each holding its stored
      // value or its default. The defaults are true for animate and showNavbar, and false for
      // showActivationDialog, isMultiTicket and wasActivated.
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
      // Example: ticketDirections("X").setWasActivated(true) reaches this branch with the key
      // present and writes true; without that call the else branch writes false.
      if (arguments.containsKey("wasActivated")) {
        boolean wasActivated = (boolean) arguments.get("wasActivated");
        __result.putBoolean("wasActivated", wasActivated);
      } else {
        __result.putBoolean("wasActivated", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Every instance returns the same constant, which identifies this action to the navigation
      // library.
      return R.id.action_usedTicketsWalletFragment_to_ticketFragment;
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
      // Short-circuits on a missing key, so no unboxing occurs and the result is true.
      return !arguments.containsKey("animate") || (boolean) arguments.get("animate");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowNavbar() {
      // Same true default as animate, through the negated containsKey.
      return !arguments.containsKey("showNavbar") || (boolean) arguments.get("showNavbar");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowActivationDialog() {
      // Returns false without reading the map value when the key is absent.
      return arguments.containsKey("showActivationDialog") && (boolean) arguments.get("showActivationDialog");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsMultiTicket() {
      return arguments.containsKey("isMultiTicket") && (boolean) arguments.get("isMultiTicket");
    }

    @SuppressWarnings("unchecked")
    public boolean getWasActivated() {
      // Declared last here, matching the position wasActivated takes in getArguments, equals,
      // hashCode and toString.
      return arguments.containsKey("wasActivated") && (boolean) arguments.get("wasActivated");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionUsedTicketsWalletFragmentToTicketFragment that = (ActionUsedTicketsWalletFragmentToTicketFragment) object;
      if (arguments.containsKey("ticketId") != that.arguments.containsKey("ticketId")) {
        return false;
      }
      // ticketId uses String.equals, so different String objects with the same text compare equal.
      if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
        return false;
      }
      // Presence is checked before value for each flag. So setShowNavbar(true) makes an action
      // unequal to an untouched one, although both yield identical Bundles.
      if (arguments.containsKey("animate") != that.arguments.containsKey("animate")) {
        return false;
      }
      if (getAnimate() != that.getAnimate()) {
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
      if (arguments.containsKey("wasActivated") != that.arguments.containsKey("wasActivated")) {
        return false;
      }
      if (getWasActivated() != that.getWasActivated()) {
        return false;
      }
      // This final check folds the action's resource ID into equality alongside its arguments.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Combines the same fields as equals so that equal actions hash alike.
     */
    @Override
    public int hashCode() {
      int result = 1;
      // Example: ticketId "B" (hashCode 66) gives 31 * 1 + 66 = 97, then animate at its true
      // default gives 97 * 31 + 1 = 3008.
      result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
      // Only resolved values are hashed, not key presence, so actions that differ only in whether
      // a default was set explicitly are unequal but share a hash.
      result = 31 * result + (getAnimate() ? 1 : 0);
      result = 31 * result + (getShowNavbar() ? 1 : 0);
      result = 31 * result + (getShowActivationDialog() ? 1 : 0);
      result = 31 * result + (getIsMultiTicket() ? 1 : 0);
      // Because wasActivated is folded in after isMultiTicket, swapping the order of these lines
      // would change the hash values.
      result = 31 * result + (getWasActivated() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Lists values in the same order as getArguments, with unset flags shown at their defaults.
      return "ActionUsedTicketsWalletFragmentToTicketFragment(actionId=" + getActionId() + "){"
          + "ticketId=" + getTicketId()
          + ", animate=" + getAnimate()
          + ", showNavbar=" + getShowNavbar()
          + ", showActivationDialog=" + getShowActivationDialog()
          + ", isMultiTicket=" + getIsMultiTicket()
          + ", wasActivated=" + getWasActivated()
          + "}";
    }
  }
}
