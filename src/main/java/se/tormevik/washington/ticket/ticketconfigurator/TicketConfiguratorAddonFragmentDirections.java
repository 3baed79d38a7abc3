/*
 * Builds the NavDirections used to leave the ticket configurator add-on screen. All but one of the
 * static factories hand off to GlobalNavDirections, which builds the destination and its
 * arguments. Only toHtmlInfoFragment creates a local AddonActionToHtmlInfoFragment. That object
 * keeps its single argument in a HashMap under the key "htmlInfoType" and turns it into a Bundle
 * only when getArguments is called. equals and hashCode both use the stored info type and the
 * action id, so two objects built with the same info type compare equal and hash alike.
 */
package se.tormevik.washington.ticket.ticketconfigurator;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.HtmlInfoFragment;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class TicketConfiguratorAddonFragmentDirections {
  /**
   * The private constructor means the class is only a holder for static factories and is never
   * instantiated.
   */
  private TicketConfiguratorAddonFragmentDirections() {
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections toAddonDirections(
      @Nullable String header, @Nullable String description,
      @NonNull String requestKey, int negativeActionId,
      @Nullable String negativeActionText,
      @Nullable Bundle callbackArgument, int actionText) {
    // All seven arguments are passed through unchanged and in the same order. The returned object
    // is built entirely by GlobalNavDirections.
    return GlobalNavDirections.actionToConfirmDialog(header, description, requestKey, negativeActionId, negativeActionText, callbackArgument, actionText);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections toDeviationDirections(
      @NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections toTicketDetailsDirections(int id) {
    return GlobalNavDirections.actionToMainAccount(id);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections toRegisterNumberDirections(
      int id, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToNumberRegistration(id, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections toOrganizationPaymentDirections(
      @NonNull OrganizationPaymentAccountViewModel organizationPaymentAccount,
      @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(organizationPaymentAccount, purchaseType);
  }

  @NonNull
  public static NavDirections toStartDirections() {
    // Returns the global directions object as-is, typed only as NavDirections, so callers cannot
    // reach any argument setters it might have.
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections toFilterDirections(
      boolean submit) {
    return GlobalNavDirections.actionToPaymentOptionNaming(submit);
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections toCampaignDirections(
      boolean allowCancel,
      @Nullable String requesterUuid, @Nullable String requesterClass) {
    return GlobalNavDirections.actionToProgressDialog(allowCancel, requesterUuid, requesterClass);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegisterDirections(
      @NonNull String email, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections toRegisterCodeDirections(int id,
      @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(id, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections toStopDetailsDirections(
      @NonNull StopDetailsInitialDataViewModel stopDetails) {
    return GlobalNavDirections.actionToStopDetails(stopDetails);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections toTravelDirections(@NonNull String id) {
    return GlobalNavDirections.actionToTicket(id);
  }

  @NonNull
  public static NavDirections toSettingsDirections() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static NavDirections toHelpDirections() {
    return GlobalNavDirections.actionToEditCard();
  }

  @NonNull
  public static AddonActionToHtmlInfoFragment toHtmlInfoFragment(
      @NonNull HtmlInfoFragment.InfoType htmlInfoType) {
    // The null check is in the constructor, so a null info type fails here, before any navigation
    // is attempted.
    return new AddonActionToHtmlInfoFragment(htmlInfoType);
  }

  /**
   * Navigation to the HTML info screen with one required argument, which the setter can replace
   * after construction.
   */
  public static class AddonActionToHtmlInfoFragment implements NavDirections {
    /**
     * This is a raw map keyed by argument name. The constructor always stores "htmlInfoType", so
     * the key is present for the object's whole lifetime.
     */
    private final HashMap arguments = new HashMap();

    private AddonActionToHtmlInfoFragment(@NonNull HtmlInfoFragment.InfoType htmlInfoType) {
      // The @NonNull annotation is not enforced at runtime, so this explicit check is what
      // actually rejects null and keeps the getter's @NonNull promise true.
      if (htmlInfoType == null) {
        throw new IllegalArgumentException("Argument \"htmlInfoType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("htmlInfoType", htmlInfoType);
    }

    /**
     * Returns this so calls can be chained. It applies the same null rule as the constructor and
     * overwrites the earlier value.
     */
    @NonNull
    public AddonActionToHtmlInfoFragment setHtmlInfoType(
        @NonNull HtmlInfoFragment.InfoType htmlInfoType) {
      if (htmlInfoType == null) {
        throw new IllegalArgumentException("Argument \"htmlInfoType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("htmlInfoType", htmlInfoType);
      return this;
    }

    @Override
    public int getActionId() {
      // This is the generated resource id of the action in the navigation graph, and that action
      // determines the target fragment.
      return R.id.action_ticketConfiguratorAddonFragment_to_htmlInfoFragment;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on every call, so a value changed through the setter is picked up
      // the next time this is called.
      Bundle __result = new Bundle();
      if (arguments.containsKey("htmlInfoType")) {
        HtmlInfoFragment.InfoType htmlInfoType = (HtmlInfoFragment.InfoType) arguments.get("htmlInfoType");
        // The branch is chosen from the InfoType class, not from the instance, so the same path
        // runs for every value. A null value would also go through putParcelable.
        if (Parcelable.class.isAssignableFrom(HtmlInfoFragment.InfoType.class) || htmlInfoType == null) {
          __result.putParcelable("htmlInfoType", Parcelable.class.cast(htmlInfoType));
        } else if (Serializable.class.isAssignableFrom(HtmlInfoFragment.InfoType.class)) {
          __result.putSerializable("htmlInfoType", Serializable.class.cast(htmlInfoType));
        } else {
          // Reached only if InfoType implements neither Parcelable nor Serializable, in which case
          // every navigation attempt fails at this point.
          throw new UnsupportedOperationException(HtmlInfoFragment.InfoType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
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
      AddonActionToHtmlInfoFragment that = (AddonActionToHtmlInfoFragment) object;
      // Checks that both sides have the key before comparing values, so an unset key and a stored
      // null are told apart.
      if (arguments.containsKey("htmlInfoType") != that.arguments.containsKey("htmlInfoType")) {
        return false;
      }
      // A null-safe comparison: two nulls count as equal, and a null on one side only counts as
      // unequal.
      if (getHtmlInfoType() != null ? !getHtmlInfoType().equals(that.getHtmlInfoType()) : that.getHtmlInfoType() != null) {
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
      // Uses the 31-multiplier hash over the info type and then the action id, the same fields
      // equals compares. This keeps the two methods consistent.
      result = 31 * result + (getHtmlInfoType() != null ? getHtmlInfoType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionTicketConfiguratorAddonFragmentToHtmlInfoFragment(actionId=" + getActionId() + "){"
          + "htmlInfoType=" + getHtmlInfoType()
          + "}";
    }

    @NonNull
    public HtmlInfoFragment.InfoType getHtmlInfoType() {
      // An unchecked cast back from the raw map. Because the constructor rejects null, this is
      // never null.
      return (HtmlInfoFragment.InfoType) arguments.get("htmlInfoType");
    }
  }
}
