/*
 * Sends the app's purchase-related backend calls through BackendApi, covering ticket offers,
 * registration, ticket proposals, purchases, addons, activation and verification. Each public
 * method builds a URL by appending an ApiEndpoint path to the base URL and filling its %s
 * placeholders with String.format. It then adds headers, parameters or a JSON body as needed and
 * passes a parser fixed at construction, so the parsed model or error reaches the caller's
 * ResultCallback. requestRegistrationChallenge chains two requests, and the verification methods
 * derive payment parameters through buildVerificationParams. Every request carries the caller's
 * requestObject, which is also what cancelRequests hands to api.cancel.
 */
package se.tormevik.washington.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import app.network.parse.GsonResponseParser;
import app.network.parse.ValidatingResponseParser;
import se.tormevik.utilities.AppUtils;
import se.tormevik.utilities.net.ApiRequest;
import se.tormevik.utilities.net.ApiRequestUrl;
import se.tormevik.utilities.net.ErrorDetails;
import se.tormevik.utilities.net.NetworkError;
import se.tormevik.utilities.net.ParamsBuilder;
import se.tormevik.washington.configuration.PaymentMethod;
import se.tormevik.washington.data.dataprovider.ErrorMappingDataProvider;
import se.tormevik.washington.data.model.ChallengeResponse;
import se.tormevik.washington.data.model.ErrorData;
import se.tormevik.washington.data.model.LentTicketModel;
import se.tormevik.washington.data.model.LoanInfo;
import se.tormevik.washington.data.model.ReturnedTicketModel;
import se.tormevik.washington.data.model.purchase.CityPriceModel;
import se.tormevik.washington.data.model.purchase.MunicipalityOffersModel;
import se.tormevik.washington.data.model.purchase.PhoneContact;
import se.tormevik.washington.data.model.purchase.PurchaseDraft;
import se.tormevik.washington.data.model.purchase.PurchaseTicketDataModel;
import se.tormevik.washington.data.model.purchase.TicketDataModel;
import se.tormevik.washington.data.model.purchase.TicketProposalDataModel;
import se.tormevik.washington.data.model.purchase.UserDataConfirmation;
import se.tormevik.washington.injection.AppContainer;
import se.tormevik.washington.view.model.TicketViewModel;
import se.tormevik.washington.vouchers.VoucherPaymentType;
import verify.VerifyLoanStatusDataModel;
import verify.VerifyPurchaseModel;

public class PurchaseApi {

    private final BackendApi api;

    /**
     * Used as a header name, not a query parameter, by addAddonPurchase and purchaseTicket.
     */
    private static final String SESSION_ID_PARAM = "sid";

    /**
     * Paths are relative to the base URL, and %s placeholders are filled in argument order; for
     * example ACTIVATE_TICKET with id "42" becomes the base URL followed by "v4/Ticket/42", and
     * VERIFY_ADDON_PURCHASE takes the ticket id first and the sid second.
     */
    private enum ApiEndpoint {
        TICKET_OFFER_CITY("v1/TicketOffer/City"),
        TICKET_OFFER_COUNTY("v1/TicketOffer/County"),
        TICKET_OFFER_MUNICIPALITY("v1/TicketOffer/Municipality"),
        TICKET_PROPOSAL("v2/TicketProposal"),
        PURCHASE_REGISTRATION("v1/Registration"),
        PURCHASE_REGISTRATION_CHALLENGE("v1/Registration/Challenge"),
        PURCHASE_REGISTRATION_VERIFICATION("v1/Registration/%s"),
        PURCHASE_TICKET("v4/TicketPurchase"),
        ACTIVATE_TICKET("v4/Ticket/%s"),
        PURCHASE_ADDON("v4/AddonPurchase/%s"),
        /**
         * The "*" segment is passed through literally. These paths are always sent through
         * WildcardUrlConfig rather than ApiRequestUrl.
         */
        VERIFY_PURCHASE("v3/Application/*/Purchase/%s"),
        VERIFY_BUNDLE_PURCHASE("v2/Application/*/BundlePurchase/%s"),
        VERIFY_LOAN("v1/Ticket/%s/LoanStatus"),
        VERIFY_ADDON_PURCHASE("v3/Application/*/AddonPurchase/%s/%s");

        private final String mPath;

        ApiEndpoint(final String path) {
            mPath = path;
        }

        String getPath() {
            return mPath;
        }
    }

    /**
     * Each parser wraps a Gson parser for one model type and is created once and reused across
     * calls. registrationResponse is shared by verifyRegistration and fetchRegistration,
     * securedTicket by addAddonPurchase and purchaseTicket, and purchaseVerification by the three
     * purchase verification methods.
     */
    private final ValidatingResponseParser<CityPriceModel> cityOffers;
    private final ValidatingResponseParser<PurchaseDraft> countyOffers;
    private final ValidatingResponseParser<MunicipalityOffersModel> municipalityOffers;
    private final ValidatingResponseParser<PhoneContact> registrationResult;
    private final ValidatingResponseParser<UserDataConfirmation> registrationResponse;
    private final ValidatingResponseParser<TicketProposalDataModel> ticketProposal;
    private final ValidatingResponseParser<TicketDataModel> activationResult;
    private final ValidatingResponseParser<VerifyPurchaseModel> purchaseVerification;
    private final ValidatingResponseParser<LoanInfo> purchaseOption;
    private final ValidatingResponseParser<LentTicketModel> purchaseItem;
    private final ValidatingResponseParser<VerifyLoanStatusDataModel> loanStatus;
    private final ValidatingResponseParser<ReturnedTicketModel> ticketProduct;
    private final ValidatingResponseParser<PurchaseTicketDataModel> securedTicket;


    public PurchaseApi(@NonNull final BackendApi backendApi) {
        this.api = backendApi;

        cityOffers = new ValidatingResponseParser<>(new GsonResponseParser<>(CityPriceModel.class));
        countyOffers = new ValidatingResponseParser<>(new GsonResponseParser<>(PurchaseDraft.class));
        municipalityOffers = new ValidatingResponseParser<>(new GsonResponseParser<>(MunicipalityOffersModel.class));
        registrationResult = new ValidatingResponseParser<>(new GsonResponseParser<>(PhoneContact.class));
        registrationResponse = new ValidatingResponseParser<>(new GsonResponseParser<>(UserDataConfirmation.class));
        ticketProposal = new ValidatingResponseParser<>(new GsonResponseParser<>(TicketProposalDataModel.class));
        activationResult = new ValidatingResponseParser<>(new GsonResponseParser<>(TicketDataModel.class));
        purchaseVerification = new ValidatingResponseParser<>(new GsonResponseParser<>(VerifyPurchaseModel.class));
        purchaseOption = new ValidatingResponseParser<>(new GsonResponseParser<>(LoanInfo.class));
        purchaseItem = new ValidatingResponseParser<>(new GsonResponseParser<>(LentTicketModel.class));
        loanStatus = new ValidatingResponseParser<>(new GsonResponseParser<>(VerifyLoanStatusDataModel.class));
        ticketProduct = new ValidatingResponseParser<>(new GsonResponseParser<>(ReturnedTicketModel.class));
        securedTicket = new ValidatingResponseParser<>(new GsonResponseParser<>(PurchaseTicketDataModel.class));
    }

    /**
     * Plain concatenation with no separator added, so getBaseUrl() must supply the trailing slash.
     */
    private String buildUrl(final ApiEndpoint endpoint) {
        return api.getBaseUrl() + endpoint.getPath();
    }

    public void activateTicket(final TicketViewModel ticket, final ErrorMappingDataProvider<TicketDataModel, TicketViewModel> wrappedCallback,
                               final Object requestObject) {
        // The ticket is always switched to active=true, sent as a parameter of a PUT with no body,
        // using the default headers.
        final LinkedHashMap<String, String> params = new ParamsBuilder().put("active", Boolean.TRUE.toString()).build();

        api.sendRequest(new ApiRequestUrl(String.format(buildUrl(ApiEndpoint.ACTIVATE_TICKET), ticket.getId())), api.getDefaultHeaders(),
                params, null, wrappedCallback, activationResult, requestObject, ApiRequest.RequestMethod.PUT);
    }

    public void cancelRequests(final Object requestObject) {
        api.cancel(requestObject);
    }

    public void verifyRegistration(final long id, final String smsCode, @NonNull final ResultCallback<UserDataConfirmation> callback, @Nullable final Object requestObject) {
        // The numeric id is formatted in decimal into the path, so an id of 7 gives
        // "v1/Registration/7"; the SMS code travels as the "code" parameter.
        final String url = String.format(buildUrl(ApiEndpoint.PURCHASE_REGISTRATION_VERIFICATION), id);
        final ApiRequestUrl apiRequest = new ApiRequestUrl(url);
        final LinkedHashMap<String, String> params = new ParamsBuilder().put("code", smsCode).build();

        api.sendSimpleRequest(apiRequest, params, null, callback, registrationResponse, requestObject, ApiRequest.RequestMethod.PUT);
    }

    public void fetchCityOffers(@NonNull final ResultCallback<CityPriceModel> callback, @Nullable final Object requestObject) {
        api.sendSimpleRequest(new ApiRequestUrl(buildUrl(ApiEndpoint.TICKET_OFFER_CITY)), null, null, callback, cityOffers, requestObject, ApiRequest.RequestMethod.GET);
    }

    public void fetchRegistration(@NonNull final ResultCallback<UserDataConfirmation> callback, @Nullable final Object requestObject) {
        api.sendSimpleRequest(new ApiRequestUrl(buildUrl(ApiEndpoint.PURCHASE_REGISTRATION)), null, null, callback, registrationResponse, requestObject, ApiRequest.RequestMethod.GET);
    }

    public void fetchCountyOffers(@NonNull final ResultCallback<PurchaseDraft> callback, @Nullable final Object requestObject) {
        api.sendSimpleRequest(new ApiRequestUrl(buildUrl(ApiEndpoint.TICKET_OFFER_COUNTY)), null, null, callback, countyOffers, requestObject, ApiRequest.RequestMethod.GET);
    }

    public void fetchMunicipalityOffers(@NonNull final ResultCallback<MunicipalityOffersModel> callback, @Nullable final Object requestObject) {
        api.sendSimpleRequest(new ApiRequestUrl(buildUrl(ApiEndpoint.TICKET_OFFER_MUNICIPALITY)), null, null, callback, municipalityOffers, requestObject, ApiRequest.RequestMethod.GET);
    }

    private boolean hasDuplicates(List<PaymentMethod> paymentTypes) {
        // Relies on PaymentMethod's equals and hashCode; for example [a, a] yields a set of size
        // 1, which is less than 2, so it reports duplicates.
        return (new HashSet<>(paymentTypes).size() < paymentTypes.size());
    }

    @VisibleForTesting
    ParamsBuilder buildVerificationParams(List<PaymentMethod> paymentTypes, boolean isBundlePurchase) {
        ParamsBuilder params = new ParamsBuilder();
        if (paymentTypes.contains(null)) {
            throw new RuntimeException("Incorrect use of verification, the list of payment types contains a null object");
        }
        // Keeps only methods whose isRefundable() is true, in their original order; the caller's
        // list is not changed.
        List<PaymentMethod> availablePaymentTypes = filterActivePaymentTypes(AppUtils.orEmptyList(paymentTypes));
        if (paymentTypes.size() > 2) {
            throw new RuntimeException("Incorrect use of verification, current implementation cannot support > 2 payment methods");
        }
        if (hasDuplicates(paymentTypes)) {
            throw new RuntimeException("Incorrect use of verification, List contains duplicates");
        }
        // contains compares by equals, so this matches any entry equal to a new
        // VoucherPaymentType; a voucher-only list therefore passes even when nothing is
        // refundable.
        if (!paymentTypes.contains(new VoucherPaymentType()) && availablePaymentTypes.size() < 1) {
            throw new RuntimeException("Incorrect use of verification, No primary payment supplied");
        }

        // With one entry its own label is used directly. With two, psp comes from the first
        // refundable entry and secondaryPsp is the literal "voucher" whatever the second entry is;
        // for example [A, B] where only B is refundable gives psp = B's label.
        if (paymentTypes.size() == 1) {
            params.put("psp", paymentTypes.get(0).getPaymentLabel(isBundlePurchase));
        } else {
            params.put("psp", availablePaymentTypes.get(0).getPaymentLabel(isBundlePurchase));
            params.put("secondaryPsp", "voucher");
        }
        return params;
    }

    private List<PaymentMethod> filterActivePaymentTypes(@NonNull List<PaymentMethod> paymentTypes) {
        List<PaymentMethod> types = new ArrayList<>();
        for (PaymentMethod type : paymentTypes) {
            if (type.isRefundable()) {
                types.add(type);
            }
        }
        return types;
    }

    public void proposeTicket(@NonNull final String ticketProposalsJson, @NonNull final ResultCallback<TicketProposalDataModel> callback, @NonNull final Object requestObject) {
        // The proposals are posted as a raw JSON body with no extra parameters.
        api.sendSimpleRequest(new ApiRequestUrl(buildUrl(ApiEndpoint.TICKET_PROPOSAL)), null, ticketProposalsJson, callback, ticketProposal, requestObject, ApiRequest.RequestMethod.POST);
    }

    public void addAddonPurchase(String ticketOrderJson, String ticketId, String sessionId,
                                 ResultCallback<PurchaseTicketDataModel> dataModelSecuredAppCallback,
                                 Object requestObject) {

        // The ticket id fills the path, while the session id goes in the sid header and the order
        // JSON is the POST body.
        final ApiRequestUrl apiRequest2 = new ApiRequestUrl(String.format(buildUrl(ApiEndpoint.PURCHASE_ADDON), ticketId));

        final LinkedHashMap<String, String> headers = api.getDefaultHeaders();
        headers.put(PurchaseApi.SESSION_ID_PARAM, sessionId);

        api.sendRequest(apiRequest2, headers, null, ticketOrderJson, dataModelSecuredAppCallback,
                securedTicket, requestObject, ApiRequest.RequestMethod.POST);
    }

    public void purchaseTicket(@NonNull final String ticketOrderJson, @NonNull final ResultCallback<PurchaseTicketDataModel> callback, @Nullable final Object requestObject,
                               final boolean activateAtPurchase, String sessionId) {

        final LinkedHashMap<String, String> headers = api.getDefaultHeaders();
        headers.put(PurchaseApi.SESSION_ID_PARAM, sessionId);

        // The activation choice travels as the "active" parameter, and the session id travels in
        // the sid header.
        final LinkedHashMap<String, String> params = new ParamsBuilder().put("active", Boolean.toString(activateAtPurchase)).build();
        final ApiRequestUrl apiRequest = new ApiRequestUrl(buildUrl(ApiEndpoint.PURCHASE_TICKET));
        api.sendRequest(apiRequest, headers, params, ticketOrderJson, callback, securedTicket, requestObject, ApiRequest.RequestMethod.POST);
    }

    public void requestRegistrationChallenge(@NonNull final String requestBody, final boolean isSmsResend, @NonNull final ResultCallback<PhoneContact> callback,
                                             @Nullable final Object requestObject) {
        // Generated once per call and captured by the callback below, so the challenge request and
        // the registration post carry the same client registration id.
        final String clientRegistrationId = UUID.randomUUID().toString();
        // Fetches a challenge first; the registration itself is posted once the challenge arrives.
        api.sendSimpleRequest(new ApiRequestUrl(buildUrl(ApiEndpoint.PURCHASE_REGISTRATION_CHALLENGE)), RequestParams.buildParams(clientRegistrationId, AppContainer.createDeviceInfo()), null,
                new ResultCallback<ChallengeResponse>() {
                    @Override
                    public void deliverResult(final ChallengeResponse challengeResponse) {
                        // Tells the server whether this registration is a resend of the SMS code.
                        final ParamsBuilder paramsBuilder = new ParamsBuilder().put("didntReceiveCode", Boolean.toString(isSmsResend));
                        // Combines the shared client id with the GUID returned by the challenge
                        // and a freshly created DeviceInfo.
                        RequestParams.addCommonParams(paramsBuilder, clientRegistrationId, challengeResponse.getGuid(), AppContainer.createDeviceInfo());
                        final LinkedHashMap<String, String> params = paramsBuilder.build();

                        // On success the caller's callback receives the parsed PhoneContact from
                        // this second request, never the ChallengeResponse.
                        api.sendSimpleRequest(new ApiRequestUrl(buildUrl(ApiEndpoint.PURCHASE_REGISTRATION)), params, requestBody, callback, registrationResult, requestObject, ApiRequest.RequestMethod.POST);
                    }

                    // Errors from the challenge request are passed on to the caller's callback.
                    @Override
                    public void deliverErrorData(@NonNull final ErrorDetails errorData) {
                        callback.deliverErrorData(errorData);
                    }

                    // The remaining outcomes are forwarded unchanged as well, so the caller's
                    // callback sees either a challenge error or the registration's own result.
                    @Override
                    public void onInvalidAppId() {
                        callback.onInvalidAppId();
                    }

                    @Override
                    public void onFailure(@NonNull final ErrorData error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void deliverError(@NonNull final NetworkError<ErrorData> error) {
                        callback.deliverError(error);
                    }
                }, new ValidatingResponseParser<>(new GsonResponseParser<>(ChallengeResponse.class)), requestObject, ApiRequest.RequestMethod.POST);
    }

    public void verifyAddonPurchase(final String ticketId, final List<PaymentMethod> paymentTypes, String sid, final ResultCallback<VerifyPurchaseModel> callback,
                                    final Object requestObject) {

        // Verification params are built with isBundlePurchase=false, and unlike verifyPurchase no
        // "active" parameter is added.
        WildcardUrlConfig apiRequest = new WildcardUrlConfig(String.format(buildUrl(ApiEndpoint.VERIFY_ADDON_PURCHASE), ticketId, sid));
        ParamsBuilder params = buildVerificationParams(paymentTypes, false);
        api.sendPostRequest(apiRequest, api.getDefaultHeaders(), params.build(), null, callback, purchaseVerification, requestObject, ApiRequest.RequestMethod.GET);
    }

    public void verifyBundlePurchase(final String sid, final List<PaymentMethod> paymentTypes, final boolean toBeActivated,
                                     final ResultCallback<VerifyPurchaseModel> callback, final Object requestObject) {
        WildcardUrlConfig apiRequest = new WildcardUrlConfig(String.format(buildUrl(ApiEndpoint.VERIFY_BUNDLE_PURCHASE), sid));
        // Bundle labels are requested from the payment methods, and the activation flag is
        // appended after the payment parameters.
        final ParamsBuilder params = buildVerificationParams(paymentTypes, true).put("active", Boolean.toString(toBeActivated));
        api.sendPostRequest(apiRequest, api.getDefaultHeaders(), params.build(), null, callback, purchaseVerification, requestObject, ApiRequest.RequestMethod.GET);
    }

    public void verifyLoan(final String ticketId, final ResultCallback<VerifyLoanStatusDataModel> callback, final Object requestObject) {
        // Uses a plain ApiRequestUrl with no parameters, because this path has no "*" segment.
        ApiRequestUrl apiRequest = new ApiRequestUrl(String.format(buildUrl(ApiEndpoint.VERIFY_LOAN), ticketId));
        api.sendPostRequest(apiRequest, api.getDefaultHeaders(), null, null, callback, loanStatus, requestObject, ApiRequest.RequestMethod.GET);
    }

    public void verifyPurchase(final String sid, final List<PaymentMethod> paymentTypes, final boolean toBeActivated,
                               final ResultCallback<VerifyPurchaseModel> callback, final Object requestObject) {

        WildcardUrlConfig apiRequest = new WildcardUrlConfig(String.format(buildUrl(ApiEndpoint.VERIFY_PURCHASE), sid));
        // Same as verifyBundlePurchase except for the path and the non-bundle payment labels;
        // buildVerificationParams may throw before any request is sent.
        final ParamsBuilder params = buildVerificationParams(paymentTypes, false).put("active", Boolean.toString(toBeActivated));
        api.sendPostRequest(apiRequest, api.getDefaultHeaders(), params.build(), null, callback, purchaseVerification, requestObject, ApiRequest.RequestMethod.GET);
    }

}
