/*
 * Builds the NavDirections for each destination reachable from the ticket configurator screen.
 * Each factory does one of three things: it hands off to GlobalNavDirections, it wraps a bare id
 * in ActionOnlyNavDirections when the target takes no arguments, or it creates one of the two
 * nested classes. ActionToHtmlInfoFragment carries one required info type.
 * ActionToZonePickerFragment carries two optional boolean flags, which callers set with chained
 * setters after toZonePickerFragment returns. Both nested classes keep their arguments in a
 * HashMap keyed by argument name and copy them into a Bundle only in getArguments.
 */
package se.tormevik.washington.ticket.ticketconfigurator;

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
import se.tormevik.washington.view.HtmlInfoFragment;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class TicketConfiguratorFragmentDirections {
  /**
   * Only static factories are exposed; the private constructor blocks instantiation.
   */
  private TicketConfiguratorFragmentDirections() {
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections toAddonDirections(
      @Nullable String header, @Nullable String description,
      @NonNull String requestKey, int negativeActionId,
      @Nullable String negativeActionText,
      @Nullable Bundle callbackArgument, int actionText) {
    // A pure pass-through; the confirm dialog's arguments are packed by GlobalNavDirections.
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
    // The id passed here is a destination id, not an action id. NavController.navigate accepts
    // either, so this navigates straight to that destination with an empty argument Bundle.
    return new ActionOnlyNavDirections(R.id.nimDashboardFragment);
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
  public static GlobalNavDirections.TicketDirections toTravelDirections(@NonNull String uuid) {
    // The uuid is passed as the ticket's string id.
    return GlobalNavDirections.actionToTicket(uuid);
  }

  @NonNull
  public static NavDirections toSettingsDirections() {
    // Like toStartDirections, this targets a destination id directly and carries no arguments.
    return new ActionOnlyNavDirections(R.id.settingsFragment);
  }

  @NonNull
  public static NavDirections toHelpDirections() {
    return new ActionOnlyNavDirections(R.id.aboutFragment);
  }

  @NonNull
  public static ActionToHtmlInfoFragment toHtmlInfoFragment(
      @NonNull HtmlInfoFragment.InfoType htmlInfoType) {
    // Creates the directions with its only required argument already set.
    return new ActionToHtmlInfoFragment(htmlInfoType);
  }

  @NonNull
  public static NavDirections toTicketAmountBottomSheet() {
    // ActionOnlyNavDirections carries just the action id and an empty argument Bundle, so the
    // graph action alone decides where the app goes.
    return new ActionOnlyNavDirections(R.id.action_ticketConfiguratorFragment_to_ticketAmountBottomSheet);
  }

  @NonNull
  public static NavDirections toAddonFragment() {
    // The add-on screen is reached with no arguments, so any state it needs has to come from
    // outside this Bundle.
    return new ActionOnlyNavDirections(R.id.action_ticketConfiguratorFragment_to_ticketConfiguratorAddonFragment);
  }

  @NonNull
  public static NavDirections toTicketTypeBottomSheet() {
    return new ActionOnlyNavDirections(R.id.action_ticketConfiguratorFragment_to_ticketTypeBottomSheet);
  }

  @NonNull
  public static ActionToZonePickerFragment toZonePickerFragment() {
    // The flags start unset. Callers chain setPopTicketConfigurator or setIncludeOptionalCityZones
    // before navigating, and any flag left unset is sent as false.
    return new ActionToZonePickerFragment();
  }

  /**
   * Directions to the HTML info screen from this fragment. They work the same way as the add-on
   * screen's version but use this fragment's own action id.
   */
  public static class ActionToHtmlInfoFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionToHtmlInfoFragment(@NonNull HtmlInfoFragment.InfoType htmlInfoType) {
      // Runtime null guard, needed because the annotation alone does not stop a null from being
      // passed in.
      if (htmlInfoType == null) {
        throw new IllegalArgumentException("Argument \"htmlInfoType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("htmlInfoType", htmlInfoType);
    }

    @NonNull
    public ActionToHtmlInfoFragment setHtmlInfoType(
        @NonNull HtmlInfoFragment.InfoType htmlInfoType) {
      if (htmlInfoType == null) {
        throw new IllegalArgumentException("Argument \"htmlInfoType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("htmlInfoType", htmlInfoType);
      return this;
    }

    @Override
    public int getActionId() {
      // The action id belongs to this fragment, so directions built here only resolve while this
      // fragment is the current destination.
      return R.id.action_ticketConfiguratorFragment_to_htmlInfoFragment;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("htmlInfoType")) {
        HtmlInfoFragment.InfoType htmlInfoType = (HtmlInfoFragment.InfoType) arguments.get("htmlInfoType");
        // The serialization path is chosen from the InfoType class. Parcelable is preferred, then
        // Serializable, and otherwise the call throws.
        if (Parcelable.class.isAssignableFrom(HtmlInfoFragment.InfoType.class) || htmlInfoType == null) {
          __result.putParcelable("htmlInfoType", Parcelable.class.cast(htmlInfoType));
        } else if (Serializable.class.isAssignableFrom(HtmlInfoFragment.InfoType.class)) {
          __result.putSerializable("htmlInfoType", Serializable.class.cast(htmlInfoType));
        } else {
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
      ActionToHtmlInfoFragment that = (ActionToHtmlInfoFragment) object;
      // Checks for the key's presence before comparing values.
      if (arguments.containsKey("htmlInfoType") != that.arguments.containsKey("htmlInfoType")) {
        return false;
      }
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
      // Hashes the same fields that equals compares, in the same order.
      result = 31 * result + (getHtmlInfoType() != null ? getHtmlInfoType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionTicketConfiguratorFragmentToHtmlInfoFragment(actionId=" + getActionId() + "){"
          + "htmlInfoType=" + getHtmlInfoType()
          + "}";
    }

    @NonNull
    public HtmlInfoFragment.InfoType getHtmlInfoType() {
      return (HtmlInfoFragment.InfoType) arguments.get("htmlInfoType");
    }
  }

  /**
   * Directions to the zone picker. They take no required arguments and two optional boolean flags.
   */
  public static class ActionToZonePickerFragment implements NavDirections {
    /**
     * Keys are present only for the flags whose setters have been called, and getArguments fills
     * in the rest.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Nothing is required, so the constructor leaves the map empty.
     */
    private ActionToZonePickerFragment() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionToZonePickerFragment setPopTicketConfigurator(boolean popTicketConfigurator) {
      this.arguments.put("popTicketConfigurator", popTicketConfigurator);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionToZonePickerFragment setIncludeOptionalCityZones(
        boolean includeOptionalCityZones) {
      this.arguments.put("includeOptionalCityZones", includeOptionalCityZones);
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_ticketConfiguratorFragment_to_zonePickerFragment;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Arguments that were never set are passed as false
      if (arguments.containsKey("popTicketConfigurator")) {
        // The cast unboxes the stored Boolean, which is safe because only the boolean setter
        // writes this key.
        boolean popTicketConfigurator = (boolean) arguments.get("popTicketConfigurator");
        __result.putBoolean("popTicketConfigurator", popTicketConfigurator);
      } else {
        __result.putBoolean("popTicketConfigurator", false);
      }
      if (arguments.containsKey("includeOptionalCityZones")) {
        boolean includeOptionalCityZones = (boolean) arguments.get("includeOptionalCityZones");
        __result.putBoolean("includeOptionalCityZones", includeOptionalCityZones);
      } else {
        __result.putBoolean("includeOptionalCityZones", false);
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
      ActionToZonePickerFragment that = (ActionToZonePickerFragment) object;
      // A flag set explicitly to false is not equal to an unset flag, even though getArguments
      // sends false for both. For example, setPopTicketConfigurator(false) against a fresh
      // instance returns false here. The two still hash alike, which equals and hashCode allow.
      if (arguments.containsKey("popTicketConfigurator") != that.arguments.containsKey("popTicketConfigurator")) {
        return false;
      }
      if (getPopTicketConfigurator() != that.getPopTicketConfigurator()) {
        return false;
      }
      if (arguments.containsKey("includeOptionalCityZones") != that.arguments.containsKey("includeOptionalCityZones")) {
        return false;
      }
      if (getIncludeOptionalCityZones() != that.getIncludeOptionalCityZones()) {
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
      // Calls the getters, so missing flags count as false just as they do there.
      result = 31 * result + (getPopTicketConfigurator() ? 1 : 0);
      result = 31 * result + (getIncludeOptionalCityZones() ? 1 : 0);
      // The action id is mixed in last, after both flags.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the getter values, so unset flags show as false.
      return "ActionTicketConfiguratorFragmentToZonePickerFragment(actionId=" + getActionId() + "){"
          + "popTicketConfigurator=" + getPopTicketConfigurator()
          + ", includeOptionalCityZones=" + getIncludeOptionalCityZones()
          + "}";
    }

    /**
     * Unboxes the map value. If the flag was never set, this returns the false default used in
     * getArguments.
     */
    public boolean getPopTicketConfigurator() {
      // The && short-circuits when the key is missing, so a null Boolean is never unboxed.
      return arguments.containsKey("popTicketConfigurator") && (boolean) arguments.get("popTicketConfigurator");
    }

    /**
     * Same behaviour when unset: returns false.
     */
    public boolean getIncludeOptionalCityZones() {
      // Same short-circuit guard against unboxing a missing value.
      return arguments.containsKey("includeOptionalCityZones") && (boolean) arguments.get("includeOptionalCityZones");
    }
  }
}
