/*
 * Serves as the purchase data layer: it turns calls from the view side into backend requests
 * through the purchase API and routes each response to a ResultHandler. Every network call wraps
 * the caller's handler in an anonymous ErrorMappingDataProvider. Its onSuccess converts or stores
 * the payload, and its retry sends the request again, either directly or by calling the public
 * method once more. City, municipality and county offers are cached in this instance along with
 * their NtpTimeManager sync times, and they are reused until the configured cache validity has
 * passed. The purchase methods build a request from the shopping cart and serialize it with Gson.
 * On success they update stored payment info, may sync payment cards, and store the returned
 * ticket through TicketManager. Most request methods first cancel earlier requests tagged with the
 * same caller id.
 */
package se.tormevik.washington.data.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.UUID;

import app.account.model.LoginResult;
import app.converter.Converter;
import app.converter.StopConverter;
import se.tormevik.utilities.AppUtils;
import se.tormevik.utilities.Logger;
import se.tormevik.washington.RemoteFeatureFlags;
import se.tormevik.washington.NtpTimeManager;
import se.tormevik.washington.configuration.PaymentMethod;
import se.tormevik.washington.data.model.IdentifiedItem;
import se.tormevik.washington.data.model.purchase.CityPriceModel;
import se.tormevik.washington.data.model.purchase.LatLngCoordinate;
import se.tormevik.washington.data.model.purchase.MunicipalityOffersModel;
import se.tormevik.washington.data.model.purchase.PhoneContact;
import se.tormevik.washington.data.model.purchase.PhoneContact;
import se.tormevik.washington.data.model.purchase.PurchaseDraft;
import se.tormevik.washington.data.model.purchase.PurchaseRequest;
import se.tormevik.washington.data.model.purchase.PurchaseResponse;
import se.tormevik.washington.data.model.purchase.PurchaseTicketDataModel;
import se.tormevik.washington.data.model.purchase.TicketDataModel;
import se.tormevik.washington.data.model.purchase.TicketOffersConverter;
import se.tormevik.washington.data.model.purchase.TicketProposalDataModel;
import se.tormevik.washington.data.model.purchase.UserDataConfirmation;
import se.tormevik.washington.injection.AppContainer;
import se.tormevik.washington.numberregistration.RegistrationStatus;
import se.tormevik.washington.ticket.TicketManager;
import se.tormevik.washington.ticket.TicketModelConverter;
import se.tormevik.washington.ticket.TicketUtilsKt;
import se.tormevik.washington.ticket.data.TicketOfferRequest;
import se.tormevik.washington.ticket.data.TicketStatus;
import se.tormevik.washington.view.ErrorResponseFactory;
import se.tormevik.washington.view.ResultHandler;
import se.tormevik.washington.view.model.ConfirmedUserData;
import se.tormevik.washington.view.model.MobileNumberHolder;
import se.tormevik.washington.view.model.PhoneNumberInfo;
import se.tormevik.washington.view.model.PurchaseTicket;
import se.tormevik.washington.view.model.ShoppingCartViewModel;
import se.tormevik.washington.view.model.TicketProposals;
import se.tormevik.washington.view.model.TicketViewModel;
import se.tormevik.washington.net.PurchaseApi;
import se.tormevik.washington.net.ApiResponseHandler;
import verify.VerifyLoanStatusDataModel;
import verify.VerifyPurchaseModel;

/**
 * The offer caches and sync times are per instance, so callers only share cached offers if they
 * share one provider object.
 */
public class PurchaseDataProvider implements TicketPurchaseDataProvider {
    /**
     * Tag passed to Logger for every message this class writes.
     */
    private static final String logTag = "f0";

    private final PurchaseApi purchaseBackendApi;
    /**
     * Maps a ticket proposal response to the view-side TicketProposals. It is created in the
     * constructor rather than supplied by the caller.
     */
    private final Converter<TicketProposalDataModel, TicketProposals> orderResponseConverter;

    /**
     * Source of the stored purchase contact, email and active order, and the target of reset and
     * of the number record written by loadUserData.
     */
    private final TicketRepository appDataStorage;
    /**
     * Passed to every ErrorMappingDataProvider this class creates, along with appSecurityManager,
     * so all requests map failures the same way.
     */
    private final StopConverter errorConverter;
    private final ApiResponseHandler appSecurityManager;

    /**
     * Time in milliseconds of the last successful city offers fetch. The initial value 0 makes the
     * first load fetch, because a current epoch time exceeds 0 plus the validity window before
     * cityOffers is ever read.
     */
    private long cityOffersSyncTime;
    /**
     * Last city offers received from the server. Replaced only inside the fetch callback.
     */
    private CityPriceModel cityOffers;

    /**
     * Same role as cityOffersSyncTime, for municipality offers. It is reset to 0 by clearPurchase.
     */
    private long municipalityOffersSyncTime;
    private MunicipalityOffersModel municipalityOffers;

    /**
     * Same role as cityOffersSyncTime, for the county PurchaseDraft cache.
     */
    private long countyOffersSyncTime;
    private PurchaseDraft countyOffers;

    /**
     * Converts ticket payloads from purchase and activation responses into TicketViewModel before
     * they are stored through TicketManager.
     */
    private final TicketModelConverter ticketConverter;

    /**
     * The converters are built here. The API, storage, error converter and response handler come
     * from the caller and are shared by every request handler this instance creates.
     */
    public PurchaseDataProvider(@NonNull final PurchaseApi purchaseBackendApi, @NonNull final TicketRepository appDataStorageProvider, @NonNull final StopConverter errorConverter, @NonNull final ApiResponseHandler appSecurityManager) {
        this.purchaseBackendApi = purchaseBackendApi;
        orderResponseConverter = new TicketOffersConverter();
        this.appDataStorage = appDataStorageProvider;
        this.errorConverter = errorConverter;
        this.appSecurityManager = appSecurityManager;
        this.ticketConverter = new TicketModelConverter();
    }


    @Override
    public void cancelRequest(@NonNull Object object) {
        // Delegates cancellation to the API layer, which matches requests by the caller object
        // they were tagged with.
        purchaseBackendApi.cancelRequests(object);
    }

    @Nullable
    @Override
    public PhoneContact getCurrentPurchase() {
        // Reads straight from the repository with no caching here, so the value can be null when
        // nothing is stored.
        return appDataStorage.getCurrentPurchase();
    }

    @Override
    public void clearPurchase() {
        // Zeroing these two sync times makes the next loadCityPrices or loadMunicipalityOffers
        // call fetch from the server. The cached objects themselves are kept until a fetch
        // replaces them.
        cityOffersSyncTime = 0;
        municipalityOffersSyncTime = 0;
    }

    /* Send a request to the server to confirm the user data
     */
    @Override
    public void loadConfirmedUserData(@NonNull final ResultHandler<ConfirmedUserData> resultHandler, @Nullable final Object callerId) {
        // Retry calls the public method again, which builds a new handler for the next attempt
        // instead of reusing this one.
        ErrorMappingDataProvider<UserDataConfirmation, ConfirmedUserData> confirmUserDataProvider = new ErrorMappingDataProvider<UserDataConfirmation, ConfirmedUserData>(resultHandler, errorConverter, appSecurityManager) {
            @Override
            public void retry() {
                loadConfirmedUserData(resultHandler, callerId);
            }

            @Override
            public void onSuccess(@NonNull final UserDataConfirmation value) {
                // Only the confirmation id from the server payload is passed on to the view model.
                resultHandler.deliverResult(new ConfirmedUserData(value.confirmedUserDataId));
            }
        };

        purchaseBackendApi.fetchRegistration(confirmUserDataProvider, callerId);
    }

    /* Return whether or not a phone number is registered for the current purchase
     */
    @Override
    public RegistrationStatus getNumberRegistration() {
        // A stored contact counts as registered only when its id is not -1 and its normalized
        // number is non-empty. For example, id 42 with "46701234567" gives NUMBER_REGISTERED,
        // while id -1 or an empty number falls through.
        PhoneContact currentPurchaseData = appDataStorage.getCurrentPurchase();
        if (currentPurchaseData != null) {
            if (currentPurchaseData.id != -1 && !AppUtils.isEmptyString(currentPurchaseData.normalizedNumber)) {
                return RegistrationStatus.NUMBER_REGISTERED;
            }
        }
        // Also reached when the repository has no current purchase at all.
        return RegistrationStatus.NUMBER_NOT_REGISTERED;
    }

    @Override
    public void loadCityPrices(final ResultHandler<CityPriceModel> resultHandler, @Nullable final Object callerId) {
        // Cancels any earlier request tagged with this caller, so only the newest call for that
        // caller delivers a fresh fetch.
        if (callerId != null)
            cancelRequest(callerId);

        // Cache age is measured with NtpTimeManager time, the same source that stamps
        // cityOffersSyncTime on success.
        long now = se.tormevik.washington.NtpTimeManager.getInstance().now().getTime();

        // Fetches when the window has expired or the cached list is empty. With a 60000 ms
        // validity and a sync at 1000, a call at 50000 with offers present uses the cache, while a
        // call at 62000 fetches. Because of short-circuiting, the list is read only when the time
        // test fails.
        if (now > cityOffersSyncTime + AppContainer.getInformationProvider().getCacheValidityMillis() ||
                cityOffers.getCityOffers().isEmpty()) {
            Logger.verbose(logTag, "Getting city ticket offers");

            final ErrorMappingDataProvider<CityPriceModel, CityPriceModel> callback = new ErrorMappingDataProvider<CityPriceModel, CityPriceModel>(resultHandler, errorConverter, appSecurityManager) {
                @Override
                public void onSuccess(@NonNull CityPriceModel cityPrices) {
                    Logger.verbose(logTag, "City ticket offers sync finished");
                    try {
                        // The sync time is stamped before the offers are stored. A later call
                        // within the validity window then returns this exact object.
                        cityOffersSyncTime = se.tormevik.washington.NtpTimeManager.getInstance().now().getTime();
                        cityOffers = cityPrices;
                        resultHandler.deliverResult(cityOffers);
                    } catch (Exception e) {
                        resultHandler.deliverError(ErrorResponseFactory.executionError(e));
                    }
                }

                @Override
                public void retry() {
                    // Retry reuses this callback, so a successful retry still updates the cache
                    // and the sync time.
                    purchaseBackendApi.fetchCityOffers(this, callerId);
                }
            };

            purchaseBackendApi.fetchCityOffers(callback, callerId);
        } else {
            Logger.verbose(logTag, "City ticket offers already downloaded, returning cached ones");
            // Delivered at once inside this call, with no network round trip and without
            // refreshing the sync time.
            resultHandler.deliverResult(cityOffers);
        }

    }

    @Override
    public void loadPhoneNumberInfo(@NonNull String phoneNumber, boolean reRequest, @NonNull final ResultHandler<PhoneNumberInfo> resultHandler, @Nullable Object callerId) {
        if (callerId != null)
            cancelRequest(callerId);

        // The number is wrapped in a MobileNumberHolder and sent as a JSON body, not as a plain
        // string.
        Gson translator = new GsonBuilder().create();
        String message = translator.toJson(new MobileNumberHolder(phoneNumber));
        ErrorMappingDataProvider<PhoneContact, PhoneNumberInfo> handler = new ErrorMappingDataProvider<PhoneContact, PhoneNumberInfo>(resultHandler, errorConverter, appSecurityManager) {
            @Override
            public void onSuccess(@NonNull PhoneContact value) {
                // Keeps only the id and normalized number from the server contact.
                final PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo(value.id, value.normalizedNumber);
                resultHandler.deliverResult(phoneNumberInfo);
            }

            @Override
            public void retry() {
                // Retry calls the public method again, which cancels this caller's requests and
                // serializes the number a second time.
                loadPhoneNumberInfo(phoneNumber, reRequest, resultHandler, callerId);
            }
        };
        // reRequest is passed through unchanged; this class does not interpret it.
        purchaseBackendApi.requestRegistrationChallenge(message, reRequest, handler, callerId);
    }

    @Override
    public PurchaseResponse buildNumbersPurchaseRequest(ShoppingCartViewModel cart, List<String> addonGuids, PaymentMethod paymentMethod) {
        // The email stored in the repository is added to the request. It is read at build time, so
        // a later change is seen on the next build.
        final String email = appDataStorage.getEmail();
        // The builder is given the cart both at construction and in createPurchaseResponse.
        SingleTicketPurchaseBuilder singleTicketPurchaseBuilder = new SingleTicketPurchaseBuilder(cart);
        return singleTicketPurchaseBuilder.createPurchaseResponse(cart, addonGuids, paymentMethod, email);
    }

    @Override
    public void reset() {
        // Clears the stored purchase in the repository. clearPurchase, by contrast, only resets
        // the offer sync times.
        this.appDataStorage.clearPurchase();
    }

    @Override
    public void purchaseTicket(final ShoppingCartViewModel cart,
                            final ResultHandler<PurchaseTicket> handler,
                            final String orderTicketProposalId,
                            final List<String> addonGuids,
                            final Object callerId,
                            final UUID identifier,
                            final PaymentMethod paymentMethod) {


        // Unlike the load methods, callerId is not null-checked here before cancelling.
        cancelRequest(callerId);

        final String jsonString;
        // Building and serializing happen before any network call, so a failure here reaches the
        // handler as an execution error and no request is sent.
        try {
            PurchaseResponse purchaseResponse = buildNumbersPurchaseRequest(cart, addonGuids, paymentMethod);

            final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            jsonString = gson.toJson(purchaseResponse);
        } catch (Throwable error) {
            handler.deliverError(ErrorResponseFactory.executionError(error));
            return;
        }

        final ErrorMappingDataProvider<PurchaseTicketDataModel, PurchaseTicket> dataProvider = new ErrorMappingDataProvider<PurchaseTicketDataModel, PurchaseTicket>(handler, errorConverter, appSecurityManager) {
            @Override
            public void onSuccess(@NonNull PurchaseTicketDataModel ticketDataModel) {
                try {
                    // Payment info from the response is stored on every successful response,
                    // before the completed and pending cases are told apart.
                    AppContainer.getAppDataStorageProvider().updatePaymentInfo(new LoginResult(ticketDataModel.getAccountInformation()));
                    if (ticketDataModel.isPaymentComplete()) {
                        // Syncs payment card data if enabled by feature flag
                        if (ticketDataModel.getTokenInfoValue() != null && RemoteFeatureFlags.INSTANCE.isEnabled()) {
                            PaymentCardSyncKt.syncPaymentCards(ticketDataModel.getTokenInfoValue());
                        }

                        // Conversion yields the view model that is stored locally. A null result
                        // is reported below as a missing ticket.
                        final TicketViewModel ticket = ticketConverter.convert(ticketDataModel.getTicketValue());
                        if (ticket != null) {
                            TicketManager ticketManager = TicketManager.getInstance();
                            if (ticketManager != null) {
                                // The ticket is stored before NTP time is refreshed and before
                                // delivery, so the handler sees a ticket that is already saved.
                                ticketManager.storeTicketViewModel(ticket);
                                NtpTimeManager.getInstance().refresh();
                                // The delivered result carries both the stored ticket and the
                                // payment reference from the response.
                                handler.deliverResult(new PurchaseTicket(ticket, ticketDataModel.getPaymentReference(), false));
                            }
                        } else {
                            handler.deliverError(ErrorResponseFactory.executionError(new Exception("No ticket found in ticket order response")));
                        }
                    } else {
                        // When payment is not yet complete, the handler gets the payment reference
                        // with a null ticket. Without a reference the response is treated as an
                        // error.
                        if (ticketDataModel.getPaymentReference() != null) {
                            handler.deliverResult(new PurchaseTicket(null, ticketDataModel.getPaymentReference(), false));
                        } else {
                            handler.deliverError(ErrorResponseFactory.executionError(new Exception("No payment token was provided")));
                        }
                    }
                } catch (Exception e) {
                    // Any exception from storing, converting or delivering is turned into an
                    // execution error for the same handler.
                    handler.deliverError(ErrorResponseFactory.executionError(e));
                }
            }

            @Override
            public void retry() {
                // Retry resends the same serialized body, proposal id and identifier string,
                // reusing this handler.
                purchaseBackendApi.addAddonPurchase(jsonString, orderTicketProposalId, identifier.toString(), this, callerId);
            }
        };

        // The UUID is sent as its string form, and the same value is used on every retry.
        purchaseBackendApi.addAddonPurchase(jsonString, orderTicketProposalId, identifier.toString(), dataProvider, callerId);
    }

    @Override
    public void searchTicketProposals(@NonNull final String ticketOfferId,
                                   final String zoneId,
                                   final List<LatLngCoordinate> coordinates,
                                   ResultHandler<TicketProposals> handler,
                                   @NonNull Object callerId) {

        cancelRequest(callerId);
        // The request body combines the coordinates, the offer id and the zone id into one JSON
        // document.
        final TicketOfferRequest offerRequest = new TicketOfferRequest(coordinates, ticketOfferId, zoneId);
        // A default Gson is used here, so HTML escaping stays on, unlike in the purchase bodies.
        final Gson gson = new Gson();
        final String jsonString = gson.toJson(offerRequest);
        purchaseBackendApi.proposeTicket(jsonString, new ErrorMappingDataProvider<TicketProposalDataModel, TicketProposals>(handler, errorConverter, appSecurityManager) {
            @Override
            public void retry() {
                // Retry resends the same JSON string using this handler.
                purchaseBackendApi.proposeTicket(jsonString, this, callerId);
            }

            @Override
            public void onSuccess(@NonNull final TicketProposalDataModel value) {
                try {
                    // Errors thrown by the offers converter are caught and delivered as execution
                    // errors, not left to escape the callback.
                    handler.deliverResult(orderResponseConverter.convert(value));
                } catch (Throwable error) {
                    handler.deliverError(ErrorResponseFactory.executionError(error));
                }
            }
        }, callerId);
    }

    @Override
    public void verifyPurchase(final String zoneId,
                              final List<PaymentMethod> paymentMethods,
                              final String zoneIds,
                              final ResultHandler<VerifyPurchaseModel> handler,
                              final Object callerId) {

        // Passes the model through unchanged. Unlike the other verify methods, it neither updates
        // payment info nor cancels earlier requests.
        ErrorMappingDataProvider<VerifyPurchaseModel, VerifyPurchaseModel> httpHandler = new ErrorMappingDataProvider<VerifyPurchaseModel, VerifyPurchaseModel>(handler, errorConverter, appSecurityManager) {
            @Override
            public void onSuccess(@NonNull VerifyPurchaseModel model) {
                handler.deliverResult(model);
            }

            @Override
            public void retry() {
                // Retry resends the same zone and payment-method arguments using this handler.
                purchaseBackendApi.verifyAddonPurchase(zoneId, paymentMethods, zoneIds, this, callerId);
            }
        };
        purchaseBackendApi.verifyAddonPurchase(zoneId, paymentMethods, zoneIds, httpHandler, callerId);
    }

    @Override
    public void startPurchaseWithToken(final ShoppingCartViewModel shoppingCart, final ResultHandler<PurchaseTicket> handler,
                               final boolean isBundle, @Nullable final String phoneNumbers, final Object callerId, final UUID identifier,
                               final PaymentMethod paymentMethod) {
        String jsonString;
        try {
            // Builds a multi-ticket request from the cart, then attaches the recipient numbers. A
            // null value passes null to setRecipientPhoneNumber.
            PurchaseRequest purchaseRequest = buildPurchaseRequest(shoppingCart, paymentMethod);
            purchaseRequest.setRecipientPhoneNumber(phoneNumbers);

            // HTML escaping is disabled, as in purchaseTicket, so the body keeps special
            // characters literal.
            final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            jsonString = gson.toJson(purchaseRequest);
        } catch (Exception e) {
            // Build or serialization failures are logged and reported, and no request is sent.
            Logger.debugWithError(logTag, "Error in purchase", e);
            handler.deliverError(ErrorResponseFactory.executionError(e));
            return;
        }

        ErrorMappingDataProvider<PurchaseTicketDataModel, PurchaseTicket> httpHandler = new ErrorMappingDataProvider<PurchaseTicketDataModel, PurchaseTicket>(handler, errorConverter, appSecurityManager) {
            @Override
            public void onSuccess(@NonNull final PurchaseTicketDataModel model) {
                // This update runs outside the try block below, so an exception here is not turned
                // into a handler error by that catch.
                AppContainer.getAppDataStorageProvider().updatePaymentInfo(new LoginResult(model.getAccountInformation()));
                try {
                    if (model.isPaymentComplete()) {
                        // Syncs payment card data if enabled by feature flag
                        if (model.getTokenInfoValue() != null && RemoteFeatureFlags.INSTANCE.isEnabled()) {
                            PaymentCardSyncKt.syncPaymentCards(model.getTokenInfoValue());
                        }

                        // When recipient numbers were given and the response has no ticket, the
                        // handler gets a result with no ticket and no reference and the flag set
                        // to true.
                        if (phoneNumbers != null && model.getTicketValue() == null) {
                            handler.deliverResult(new PurchaseTicket(null, null, true));
                        } else {
                            final TicketViewModel ticket = ticketConverter.convert(model.getTicketValue());
                            if (ticket != null) {
                                // Storing, the state update, the NTP refresh and delivery all run
                                // on a new thread. The handler is therefore called from that
                                // thread, not from the callback thread.
                                Thread thread = new Thread( () -> {
                                    final TicketManager ticketManager = TicketManager.getInstance();
                                    ticketManager.storeTicketViewModel(ticket);
                                    // The ticket state is updated only when the stored ticket's
                                    // computed state is ACTIVE.
                                    if (TicketUtilsKt.getState(ticket) == TicketStatus.ACTIVE) {
                                        ticketManager.updateTicketState(ticket.getId(), false, true, true);
                                    }
                                    NtpTimeManager.getInstance().refresh();

                                    // No payment reference is passed on in this completed case,
                                    // unlike in purchaseTicket.
                                    handler.deliverResult(new PurchaseTicket(ticket, null, false));
                                });
                                thread.start();
                            }
                        }
                    } else {
                        // A pending payment delivers its reference with a null ticket so the
                        // caller can continue the payment. A missing reference is reported as an
                        // error.
                        if (model.getPaymentReference() != null) {
                            handler.deliverResult(new PurchaseTicket(null, model.getPaymentReference(), false));
                        } else {
                            handler.deliverError(ErrorResponseFactory.executionError(new Exception("No payment token was provided")));
                        }
                    }
                } catch (Exception e) {
                    handler.deliverError(ErrorResponseFactory.executionError(e));
                }

            }

            @Override
            public void retry() {
                // Retry resends the same body, bundle flag and identifier string, reusing this
                // handler.
                purchaseBackendApi.purchaseTicket(jsonString, this, callerId, isBundle, identifier.toString());
            }
        };
        purchaseBackendApi.purchaseTicket(jsonString, httpHandler, callerId, isBundle, identifier.toString());
    }

    @Override
    public PurchaseRequest buildPurchaseRequest(ShoppingCartViewModel shoppingCartViewModel, PaymentMethod paymentMethod) {
        // A multi-ticket builder is used here, while buildNumbersPurchaseRequest uses the
        // single-ticket builder.
        final MultiTicketPurchaseBuilder ticketPurchaseBuilder = new MultiTicketPurchaseBuilder(shoppingCartViewModel);
        IdentifiedItem identifiedItem = appDataStorage.getActiveOrder();
        // Falls back to an empty string when the repository has no active order, so the builder
        // always receives a non-null identifier.
        String identifierString = "";
        if (identifiedItem != null) {
            identifierString = identifiedItem.guid;
        }
        final String email = appDataStorage.getEmail();
        // Email is read from the repository when the request is built.
        return ticketPurchaseBuilder.createPurchaseRequest(paymentMethod, identifierString, email);
    }

    @Override
    public void verifyLoanStatus(final String paymentToken,
                              final ResultHandler<VerifyLoanStatusDataModel> handler,
                              final Object callerId) {
        ErrorMappingDataProvider<VerifyLoanStatusDataModel, VerifyLoanStatusDataModel> httpHandler = new ErrorMappingDataProvider<VerifyLoanStatusDataModel, VerifyLoanStatusDataModel>(handler, errorConverter, appSecurityManager) {
            @Override
            public void onSuccess(@NonNull VerifyLoanStatusDataModel model) {
                // Payment info from the loan status response is stored before the model is passed
                // to the handler unchanged.
                AppContainer.getAppDataStorageProvider().updatePaymentInfo(new LoginResult(model.getAccountInformation()));
                handler.deliverResult(model);
            }

            @Override
            public void retry() {
                // Retry resends the same payment token using this handler.
                purchaseBackendApi.verifyLoan(paymentToken, this, callerId);
            }
        };
        purchaseBackendApi.verifyLoan(paymentToken, httpHandler, callerId);
    }

    @Override
    public void verifyPurchaseOptions(@NonNull final String zoneIds, @NonNull final List<PaymentMethod> paymentMethods, final boolean isBundle,
                              @NonNull final ResultHandler<VerifyPurchaseModel> handler, @Nullable final Object callerId) {

        // Earlier requests are cancelled only when a caller id is given, because cancelRequest
        // expects a non-null object.
        if (callerId != null) {
            cancelRequest(callerId);
        }

        ErrorMappingDataProvider<VerifyPurchaseModel, VerifyPurchaseModel> httpHandler = new ErrorMappingDataProvider<VerifyPurchaseModel, VerifyPurchaseModel>(handler, errorConverter, appSecurityManager) {
            @Override
            public void onSuccess(@NonNull VerifyPurchaseModel model) {
                // Stores the account information from the response, then passes the same model to
                // the handler.
                AppContainer.getAppDataStorageProvider().updatePaymentInfo(new LoginResult(model.getAccountInformation()));
                handler.deliverResult(model);
            }

            @Override
            public void retry() {
                // Retry resends the same zones, payment methods and bundle flag.
                purchaseBackendApi.verifyPurchase(zoneIds, paymentMethods, isBundle, this, callerId);
            }
        };
        purchaseBackendApi.verifyPurchase(zoneIds, paymentMethods, isBundle, httpHandler, callerId);
    }

    @Override
    public PurchaseRequest buildSimplePurchaseRequest(PaymentMethod paymentMethod) {
        // Builds the request from the payment method alone, with no cart, email or active order.
        return PaymentFactory.createPayment(paymentMethod);
    }

    @Override
    public void refreshTicket(final TicketViewModel ticket, final ResultHandler<TicketViewModel> purchaseHandler, final Object callerId) {
        final ErrorMappingDataProvider<TicketDataModel, TicketViewModel> dataProvider = new ErrorMappingDataProvider<TicketDataModel, TicketViewModel>(purchaseHandler, errorConverter, appSecurityManager) {
            // Stores the ticket through TicketManager, updates its state with fixed flags,
            // refreshes NTP time, and only then delivers the ticket.
            private void storeAndDeliverTicket(TicketDataModel ticketDataModel, ResultHandler purchaseHandler) {
                try {
                    final TicketManager ticketManager = TicketManager.getInstance();
                    final TicketViewModel ticket = ticketConverter.convert(ticketDataModel);
                    ticketManager.storeTicketViewModel(ticket);
                    // Here the state update runs for every refreshed ticket, with no check on its
                    // computed state.
                    ticketManager.updateTicketState(ticket.getId(), false, true, true);
                    NtpTimeManager.getInstance().refresh();

                    purchaseHandler.deliverResult(ticket);

                } catch (Exception e) {
                    // The error response built from the exception's cause is not sent to
                    // purchaseHandler.
                    ErrorResponseFactory.executionError(e.getCause());
                }
            }

            @Override
            public void onSuccess(@NonNull final TicketDataModel model) {
                // Storing and delivery run on a new thread, so purchaseHandler is called from that
                // thread.
                Thread thread = new Thread( () -> storeAndDeliverTicket(model, purchaseHandler));
                thread.start();
            }

            @Override
            public void retry() {
                // Retry sends the activation request for the same ticket view model again.
                purchaseBackendApi.activateTicket(ticket, this, callerId);
            }
        };

        purchaseBackendApi.activateTicket(ticket, dataProvider, callerId);
    }

    @Override
    public void verifyAddonPurchase(@NonNull String origin, @NonNull List<PaymentMethod> paymentMethods, boolean isBundle, @NonNull ResultHandler<VerifyPurchaseModel> handler, @Nullable Object callerId) {

        if (callerId != null) {
            // Earlier requests are cancelled only when a caller id is present.
            cancelRequest(callerId);
        }

        ErrorMappingDataProvider<VerifyPurchaseModel, VerifyPurchaseModel> httpHandler = new ErrorMappingDataProvider<VerifyPurchaseModel, VerifyPurchaseModel>(handler, errorConverter, appSecurityManager) {
            @Override
            public void onSuccess(@NonNull VerifyPurchaseModel model) {
                // Stores the account information from the response before passing the model
                // through.
                AppContainer.getAppDataStorageProvider().updatePaymentInfo(new LoginResult(model.getAccountInformation()));
                handler.deliverResult(model);
            }

            @Override
            public void retry() {
                // Retry resends the same origin, payment methods and bundle flag to the bundle
                // verification endpoint.
                purchaseBackendApi.verifyBundlePurchase(origin, paymentMethods, isBundle, this, callerId);
            }
        };
        purchaseBackendApi.verifyBundlePurchase(origin,paymentMethods,isBundle, httpHandler, callerId);
    }

    @Override
    public void loadUserData(final long normalizedNumber,
                              @NonNull final String verificationCode,
                              @NonNull final String guid,
                              @NonNull final ResultHandler<ConfirmedUserData> resultHandler,
                              @Nullable Object callerId) {
        if (callerId != null) {
            cancelRequest(callerId);
        }

        ErrorMappingDataProvider<UserDataConfirmation, ConfirmedUserData> verifyRegistrationResultHandler = new ErrorMappingDataProvider<UserDataConfirmation, ConfirmedUserData>(resultHandler, errorConverter, appSecurityManager) {
            @Override
            public void onSuccess(@NonNull UserDataConfirmation value) {
                // Only after the server confirms is the number and verification code recorded in
                // the repository, before the confirmation id is delivered.
                appDataStorage.addPurchase(normalizedNumber, verificationCode);
                ConfirmedUserData confirmedUserData = new ConfirmedUserData(value.confirmedUserDataId);
                resultHandler.deliverResult(confirmedUserData);
            }

            @Override
            public void retry() {
                // Retry calls the public method again, which cancels this caller's requests and
                // builds a new handler.
                loadUserData(normalizedNumber, verificationCode, guid, resultHandler, callerId);
            }
        };
        // The backend call receives the number and the guid.
        purchaseBackendApi.verifyRegistration(normalizedNumber, guid, verifyRegistrationResultHandler, callerId);
    }

    @Override
    public void loadMunicipalityOffers(ResultHandler<MunicipalityOffersModel> resultHandler, @Nullable Object callerId) {
        if (callerId != null)
            cancelRequest(callerId);

        // Cache age is measured with the same NtpTimeManager clock used to stamp
        // municipalityOffersSyncTime.
        long now = se.tormevik.washington.NtpTimeManager.getInstance().now().getTime();

        // Fetches when the validity window has passed or the cached list is empty. The list is
        // read only when the time test fails, so the initial zero sync time keeps it from being
        // read before the first fetch.
        if (now > municipalityOffersSyncTime + AppContainer.getInformationProvider().getCacheValidityMillis() ||
                municipalityOffers.getMunicipalityOffers().isEmpty()) {
            Logger.verbose(logTag, "Getting municipality ticket offers");

            final ErrorMappingDataProvider<MunicipalityOffersModel, MunicipalityOffersModel> callback = new ErrorMappingDataProvider<MunicipalityOffersModel, MunicipalityOffersModel>(resultHandler, errorConverter, appSecurityManager) {
                @Override
                public void onSuccess(@NonNull MunicipalityOffersModel municipalityPrices) {
                    Logger.verbose(logTag, "Municipality ticket offers sync finished");
                    try {
                        // The sync time is stamped, then the offers are stored and delivered. A
                        // failure along the way is reported to the same handler.
                        municipalityOffersSyncTime = NtpTimeManager.getInstance().now().getTime();
                        municipalityOffers = municipalityPrices;
                        resultHandler.deliverResult(municipalityOffers);
                    } catch (Exception e) {
                        resultHandler.deliverError(ErrorResponseFactory.executionError(e));
                    }
                }

                @Override
                public void retry() {
                    // Retry reuses this callback, so a successful retry still fills the
                    // municipality cache.
                    purchaseBackendApi.fetchMunicipalityOffers(this, callerId);
                }
            };

            purchaseBackendApi.fetchMunicipalityOffers(callback, callerId);
        } else {
            Logger.verbose(logTag, "Municipality ticket offers already downloaded, returning cached ones");
            // Cached offers are delivered directly inside this call, with no network request.
            resultHandler.deliverResult(municipalityOffers);
        }
    }

    @Override
    public void loadPurchaseDraft(final ResultHandler<PurchaseDraft> resultHandler, @Nullable final Object callerId) {
        if (callerId != null)
            cancelRequest(callerId);

        // Uses the same NtpTimeManager clock as the other offer caches.
        long now = se.tormevik.washington.NtpTimeManager.getInstance().now().getTime();

        // The county cache is reused only while it is inside the validity window and both its
        // price model id and price id are non-null. If either id is missing, it is fetched again.
        if (now > countyOffersSyncTime + AppContainer.getInformationProvider().getCacheValidityMillis() ||
                countyOffers.getPriceModelId() == null ||
                countyOffers.getPriceId() == null) {
            Logger.verbose(logTag, "Getting county ticket offers");

            final ErrorMappingDataProvider<PurchaseDraft, PurchaseDraft> callback = new ErrorMappingDataProvider<PurchaseDraft, PurchaseDraft>(resultHandler, errorConverter, appSecurityManager) {
                @Override
                public void onSuccess(@NonNull PurchaseDraft countyPrices) {
                    Logger.verbose(logTag, "County ticket offers sync finished");
                    try {
                        // Stamps the county sync time and replaces the cached draft before
                        // delivering it.
                        countyOffersSyncTime = NtpTimeManager.getInstance().now().getTime();
                        countyOffers = countyPrices;
                        resultHandler.deliverResult(countyOffers);
                    } catch (Exception e) {
                        resultHandler.deliverError(ErrorResponseFactory.executionError(e));
                    }
                }

                @Override
                public void retry() {
                    // Retry reuses this callback, so a successful retry still updates the county
                    // cache.
                    purchaseBackendApi.fetchCountyOffers(this, callerId);
                }
            };

            purchaseBackendApi.fetchCountyOffers(callback, callerId);
        } else {
            Logger.verbose(logTag, "County ticket offers already downloaded, returning cached ones");
            // Returns the cached draft immediately when it is still valid and both ids are set.
            resultHandler.deliverResult(countyOffers);
        }
    }
}
