/*
 * Declares the ticket purchase operations: loading prices, offers, user data and drafts, starting
 * and verifying purchases, and cancelling or resetting state. Network-style methods return nothing
 * and report through a `ResultHandler`, together with a tag or callback id. The `build…` methods
 * and the two getters return their value directly instead.
 */
package se.tormevik.washington.data.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.UUID;

import se.tormevik.washington.configuration.PaymentMethod;
import se.tormevik.washington.data.model.purchase.CityPriceModel;
import se.tormevik.washington.data.model.purchase.LatLngCoordinate;
import se.tormevik.washington.data.model.purchase.MunicipalityOffersModel;
import se.tormevik.washington.data.model.purchase.PhoneContact;
import se.tormevik.washington.data.model.purchase.PurchaseResponse;
import se.tormevik.washington.data.model.purchase.PurchaseDraft;
import se.tormevik.washington.data.model.purchase.PurchaseRequest;
import se.tormevik.washington.numberregistration.RegistrationStatus;
import se.tormevik.washington.view.ResultHandler;
import se.tormevik.washington.view.model.ConfirmedUserData;
import se.tormevik.washington.view.model.PhoneNumberInfo;
import se.tormevik.washington.view.model.PurchaseTicket;
import se.tormevik.washington.view.model.ShoppingCartViewModel;
import se.tormevik.washington.view.model.TicketProposals;
import se.tormevik.washington.view.model.TicketViewModel;
import verify.VerifyLoanStatusDataModel;
import verify.VerifyPurchaseModel;

public interface TicketPurchaseDataProvider {

    void startPurchaseWithToken(ShoppingCartViewModel shoppingCart, ResultHandler<PurchaseTicket> viewCallback, boolean firebaseAuthLinked, @Nullable String token, Object callbackId, UUID idempotencyKey, PaymentMethod selectedPaymentMethod);

    void purchaseTicket(ShoppingCartViewModel shoppingCart, ResultHandler<PurchaseTicket> viewCallback, String token, List<String> phoneNumbers, Object callbackId, UUID idempotencyKey, PaymentMethod paymentMethod);

    /**
     * Returns the request directly, with no callback, built from the cart and the payment method.
     */
    PurchaseRequest buildPurchaseRequest(ShoppingCartViewModel shoppingCart, PaymentMethod selectedPaymentMethod);

    PurchaseResponse buildNumbersPurchaseRequest(ShoppingCartViewModel shoppingCart, List<String> phoneNumbers, PaymentMethod selectedPaymentMethod);

    /**
     * Needs only the payment method, with no cart.
     */
    PurchaseRequest buildSimplePurchaseRequest(PaymentMethod selectedPaymentMethod);
    /**
     * Delivers the refreshed `TicketViewModel` through the handler, with the tag passed alongside.
     */
    void refreshTicket(@NonNull TicketViewModel ticket, ResultHandler<TicketViewModel> viewCallback, Object tag);

    void loadPhoneNumberInfo(@NonNull String phoneNumber, boolean confirmOnly, @NonNull ResultHandler<PhoneNumberInfo> viewCallback, @Nullable Object callbackTag);

    void loadUserData(long skipId, @NonNull String communicationAddress, @NonNull String communicationLanguage, @NonNull ResultHandler<ConfirmedUserData> viewCallback, @Nullable Object tag);

    void loadCityPrices(ResultHandler<CityPriceModel> viewCallback, @Nullable Object tag);

    void loadMunicipalityOffers(ResultHandler<MunicipalityOffersModel> viewCallback, @Nullable Object tag);

    void loadConfirmedUserData(@NonNull ResultHandler<ConfirmedUserData> viewCallback, @Nullable Object callbackId);

    void searchTicketProposals(@NonNull String protoUrl, String nodeId, @Nullable List<LatLngCoordinate> originLatLng, ResultHandler<TicketProposals> viewCallback, @NonNull Object tag);

    void loadPurchaseDraft(ResultHandler<PurchaseDraft> viewCallback, @Nullable Object callbackTag);

    void reset();

    /**
     * Takes a plain Object, the same type as the tags and callback ids passed to the load methods.
     */
    void cancelRequest(@NonNull Object object);

    /**
     * Returned synchronously rather than through a callback.
     */
    RegistrationStatus getNumberRegistration();

    /**
     * Compared with `verifyPurchaseOptions`, this call has no loan flag and adds a language
     * argument.
     */
    void verifyPurchase(String referenceId, List<PaymentMethod> effectiveMethods, String language, ResultHandler<VerifyPurchaseModel> viewCallback, Object tag);

    /**
     * Delivers a `VerifyLoanStatusDataModel`, not the `VerifyPurchaseModel` that the other verify
     * methods return.
     */
    void verifyLoanStatus(String referenceId, ResultHandler<VerifyLoanStatusDataModel> viewCallback, Object tag);

    /**
     * Verifies a ticket or loan purchase.
     * @param isLoanPurchase Pass true for Loan
     */
    void verifyPurchaseOptions(String referenceId, List<PaymentMethod> effectivePayments, boolean isLoanPurchase, ResultHandler<VerifyPurchaseModel> viewCallback, Object tag);

    /**
     * Verifies an add-on ticket purchase.
     */
    void verifyAddonPurchase(String referenceId, List<PaymentMethod> effectivePayments, boolean isLoanPurchase, ResultHandler<VerifyPurchaseModel> viewCallback, Object tag);

    /**
     * Separate from `reset`; the interface does not say how their effects differ.
     */
    void clearPurchase();

    /**
     * May return null; the return type is a `PhoneContact`.
     */
    @Nullable
    PhoneContact getCurrentPurchase();

}
