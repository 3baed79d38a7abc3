/*
 * Static navigation helpers that mirror NavDirectionsHelper method for method. Each of the
 * fourteen methods forwards its arguments directly to the matching GlobalNavDirections factory.
 * Nothing here is validated, defaulted or transformed, so the factory's own contract applies. Some
 * methods build an action other than the one their name suggests, so check which factory is
 * called. The private constructor means the methods are only reached statically.
 */
package se.tormevik.washington.view;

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

public class ViewNavDirections {

    private ViewNavDirections() {}

    /**
     * Passes all seven arguments to the confirm-dialog factory, keeping their order; several of
     * them accept null.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections toSearchResults(@Nullable String confirmMessage,
                                                                              @Nullable String confirmButton,
                                                                              @NonNull String searchQuery,
                                                                              int hintIndex,
                                                                              @Nullable String searchText,
                                                                              @Nullable Bundle platformIds,
                                                                              int dialogResultId)
    {
        return GlobalNavDirections.actionToConfirmDialog(confirmMessage, confirmButton, searchQuery, hintIndex, searchText, platformIds, dialogResultId);
    }

    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(@NonNull Deviation deviation)
    {
        // Produces the deviation-history action for the given deviation.
        return GlobalNavDirections.actionToDeviationHistory(deviation);
    }

    @NonNull
    public static GlobalNavDirections.MainAccountDirections toStopDetails(int itemPosition)
    {
        // Produces the main-account action from the item position.
        return GlobalNavDirections.actionToMainAccount(itemPosition);
    }

    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections toRegisterNumber(int resultId, @NonNull RegisterReason reason)
    {
        // Produces the number-registration action from the result id and reason.
        return GlobalNavDirections.actionToNumberRegistration(resultId, reason);
    }

    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections toPaymentAccount(@NonNull OrganizationPaymentAccountViewModel argModel, @NonNull PurchaseType purchaseType)
    {
        // Produces the organization payment account form action.
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(argModel, purchaseType);
    }

    @NonNull
    public static NavDirections toHome() {
        // The payment action is returned under the general NavDirections type.
        return GlobalNavDirections.actionToPayment();
    }

    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections toConfirmation(boolean purchasingAdditionalAccount)
    {
        // Produces the payment option naming action from the boolean flag.
        return GlobalNavDirections.actionToPaymentOptionNaming(purchasingAdditionalAccount);
    }

    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections toRouteOverview(boolean showTimetable, @Nullable String originCode, @Nullable String passThroughCode)
    {
        // Produces the progress dialog action; originCode and passThroughCode may be null.
        return GlobalNavDirections.actionToProgressDialog(showTimetable, originCode, passThroughCode);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegisterVerification(@NonNull String accountNumber, @NonNull RegisterReason registerReason)
    {
        // Here the account number is a String, passed to the registration success action.
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(accountNumber, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections toRegisterCodeEntry(int accountNumber, @NonNull RegisterReason registerReason)
    {
        // Here the account number is an int, passed to the receipt registration email action.
        return GlobalNavDirections.actionToReceiptRegEmail(accountNumber, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections toStopDetailsSheet(@NonNull StopDetailsInitialDataViewModel model)
    {
        // Produces the stop-details action from the initial data model.
        return GlobalNavDirections.actionToStopDetails(model);
    }

    @NonNull
    public static GlobalNavDirections.TicketDirections toTicketDetails(@NonNull String ticketJson)
    {
        // The ticket is passed along as a JSON string.
        return GlobalNavDirections.actionToTicket(ticketJson);
    }

    @NonNull
    public static NavDirections toTimetable()
    {
        // The vehicle-on-map action is returned as plain NavDirections.
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    @NonNull
    public static NavDirections toSettings()
    {
        // The edit-card action is returned as plain NavDirections.
        return GlobalNavDirections.actionToEditCard();
    }
}
