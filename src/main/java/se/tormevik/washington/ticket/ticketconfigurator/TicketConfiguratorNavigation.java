/*
 * Static factories that map each TicketConfigurator navigation request to one GlobalNavDirections
 * action, passing every argument through unchanged and returning the built directions; its methods
 * and targets match TicketConfiguratorDirections one for one. A private constructor blocks
 * instantiation, so callers use only the static methods. Where a method is routed is decided by
 * the GlobalNavDirections call it makes, not by its name, so read the called action before relying
 * on a method for a given screen.
 */
package se.tormevik.washington.ticket.ticketconfigurator;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

/**
 * Used to provide correct implementation of NavDirections to use during navigation from TicketConfigurator screens.
 */
public class TicketConfiguratorNavigation {
    private TicketConfiguratorNavigation() {}

    /**
     * Builds confirm-dialog directions; header, text, requestKey and extras are nullable, while
     * negativeText and animationResId are ints and positiveText a String.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections toZoneSelection(@Nullable String header, @Nullable String text, @NonNull String positiveText, int negativeText, @Nullable String requestKey, @Nullable Bundle extras, int animationResId) {
        return GlobalNavDirections.actionToConfirmDialog(header, text, positiveText, negativeText, requestKey, extras, animationResId);
    }

    /**
     * Builds deviation-history directions for the given deviation.
     */
    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(@NonNull Deviation deviation) {
        return GlobalNavDirections.actionToDeviationHistory(deviation);
    }

    /**
     * Builds main-account directions carrying startDestination unchanged.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections toTravellerSelection(int startDestination) {
        return GlobalNavDirections.actionToMainAccount(startDestination);
    }

    /**
     * Builds number-registration directions with popUpTo and registerReason as given.
     */
    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections toRegistration(int popUpTo, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToNumberRegistration(popUpTo, registerReason);
    }

    /**
     * Builds organization-payment-account form directions from the model and purchase type.
     */
    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections toPaymentAccount(@NonNull OrganizationPaymentAccountViewModel model, @NonNull PurchaseType purchaseType) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(model, purchaseType);
    }

    /**
     * Builds the payment action, typed only as NavDirections.
     */
    @NonNull
    public static NavDirections toStart() {
        return GlobalNavDirections.actionToPayment();
    }

    /**
     * Builds payment-option-naming directions with the paySingle flag.
     */
    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections toTicketOptions(boolean paySingle) {
        return GlobalNavDirections.actionToPaymentOptionNaming(paySingle);
    }

    /**
     * Builds progress-dialog directions; both messages are nullable.
     */
    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections toCampaign(boolean isSuccessEvent, @Nullable String progressMessage, @Nullable String errorMessage) {
        return GlobalNavDirections.actionToProgressDialog(isSuccessEvent, progressMessage, errorMessage);
    }

    /**
     * Builds receipt-email-registration-success directions from the email and reason.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toNumberRegistration(@NonNull String email, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
    }

    /**
     * Builds receipt-email registration directions with popUpTo and reason as given.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections toRegistrationWithCode(int popUpTo, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptRegEmail(popUpTo, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections toStopDetails(@NonNull StopDetailsInitialDataViewModel data) {
        return GlobalNavDirections.actionToStopDetails(data);
    }

    /**
     * Builds ticket directions for the given ticket id.
     */
    @NonNull
    public static GlobalNavDirections.TicketDirections toMessage(@NonNull String ticketId) {
        return GlobalNavDirections.actionToTicket(ticketId);
    }

    /**
     * Builds the vehicle-on-map action as a plain NavDirections.
     */
    @NonNull
    public static NavDirections toSettings() {
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    /**
     * Builds the edit-card action as a plain NavDirections.
     */
    @NonNull
    public static NavDirections toTicketList() {
        return GlobalNavDirections.actionToEditCard();
    }
}
