/*
 * Sends the app's backend calls and makes sure the app is registered before a request goes out.
 * The public send methods each pick one of three executors and call dispatchRequest.
 * dispatchRequest starts a new thread, gets the shared, lazily created HttpService, and passes
 * control to executeOrQueueRequest. That method builds an ApiRequest with the current registration
 * headers and, while holding the requestQueue lock, does one of three things: wraps the request in
 * a RegistrationPiggyback that registers first, submits it directly, or queues it. Registration is
 * two POSTs: a challenge carrying a fresh client GUID, then v1/Application with the server GUID
 * taken from the challenge result. The registrationCallback field and reportError release or fail
 * the queued requests and clear or reset the cooldown kept by apiDispatcher.
 */
package se.tormevik.washington.net;

import static se.tormevik.utilities.net.ApiRequest.RequestMethod.POST;
import static se.tormevik.utilities.net.ApiRequest.RequestMethod.PUT;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.UUID;

import app.models.SyncResponse;
import app.network.parse.GsonResponseParser;
import app.network.parse.ValidatingResponseParser;
import se.tormevik.utilities.AppUtils;
import se.tormevik.utilities.Logger;
import se.tormevik.utilities.net.ApiRequest;
import se.tormevik.utilities.net.ApiRequestUrl;
import se.tormevik.utilities.net.CallbackCallable;
import se.tormevik.utilities.net.CancellableCallable;
import se.tormevik.utilities.net.CancellableExecutor;
import se.tormevik.utilities.net.ErrorDetails;
import se.tormevik.utilities.net.ErrorReporter;
import se.tormevik.utilities.net.HttpService;
import se.tormevik.utilities.net.NetworkError;
import se.tormevik.utilities.net.OkHttpMessageDispatcher;
import se.tormevik.utilities.net.ParamsBuilder;
import se.tormevik.utilities.net.RequestExecutor;
import se.tormevik.utilities.net.RequestStatus;
import se.tormevik.utilities.net.ResponseCallback;
import se.tormevik.utilities.net.ResponseParser;
import se.tormevik.washington.data.dataprovider.TicketRepositoryKt;
import se.tormevik.washington.data.model.AreasResultModel;
import se.tormevik.washington.data.model.BaseModelExtension;
import se.tormevik.washington.data.model.BaseResultDataModel;
import se.tormevik.washington.data.model.BasicResultModel;
import se.tormevik.washington.data.model.ChallengeResponse;
import se.tormevik.washington.data.model.DeviceInfo;
import se.tormevik.washington.data.model.ErrorData;
import se.tormevik.washington.data.model.GenericResultModel;
import se.tormevik.washington.data.model.IdentifiedItem;
import se.tormevik.washington.data.model.ImageAsset;
import se.tormevik.washington.data.model.PolygonArea;
import se.tormevik.washington.injection.AppContainer;
import se.tormevik.washington.NtpTimeManager;
import se.tormevik.washington.TimeSource;
import se.tormevik.washington.ticket.TicketManager;

/**
 * Implementation of the {@link BackendApi}.
 *
 * <p>
 * Registration is handled on demand: if the app needs to register when a request is made,
 * the registration is performed before the request. While a registration is in progress,
 * further requests are queued and executed once it has finished.
 */
public class ApiClient implements BackendApi {
    /**
     * The tag is taken from BackendApi rather than from this class, so log lines from here appear
     * under the interface's simple name.
     */
    private static final String TAG = BackendApi.class.getSimpleName();

    /**
     * Used by sendRequest, sendSimpleRequest and the endpoint methods that call sendSimpleRequest.
     * It is also passed to every RegistrationPiggyback. The public constructor names it "UI".
     */
    private final RequestExecutor callableExecutor;
    /**
     * Used by sendDeleteRequest, and so by getBalance, fetchTickets and storeInteger.
     */
    private final RequestExecutor lowPriorityExecutor;
    /**
     * Used by sendPostRequest, and so by sendGetRequest and storeValue.
     */
    private final RequestExecutor backgroundExecutor;

    /**
     * Dispatcher through which all requests are sent. Created lazily if not supplied.
     */
    private HttpService messageDispatcher;
    /**
     * Passed to HttpClientFactory when the HTTP client and the per-request headers are built. The
     * public constructor supplies the NtpTimeManager singleton.
     */
    private final TimeSource timeManager;

    /**
     * Holds the registration cooldown. canRegister gates new registrations, startCooldown is
     * called when one begins, clearCooldown when it ends, and resetQueue after a failure.
     */
    private final ApiDispatcher apiDispatcher;

    /**
     * Its pending flag tells whether a registration is in flight, and it stores requests parked
     * until that registration ends. The object also serves as the lock in executeOrQueueRequest.
     */
    private final LegacyRegistrationHandler requestQueue;

    /**
     * Reports whether a registration or an update is needed and records the results. It is also
     * passed into every header build, so headers reflect the registration state at the moment they
     * are built.
     */
    @NonNull
    private final AppRegistrationManager registrationStateHandler;

    /**
     * Handed to every ApiRequest built here. It may be null when passed through either
     * constructor.
     */
    private final ErrorReporter<ErrorData> errorReporter;

    @NonNull
    private RegistrationPiggyback.RegistrationCallback registrationCallback = new RegistrationPiggyback.RegistrationCallback() {
        @Override
        public void onRegistered(DeviceInfo deviceInfo, IdentifiedItem apiId) {
            Logger
                    .verbose(TAG,"App registration performed. Executing pending requests");
            // The new device info and API id are recorded before the queued requests are released,
            // so the stored registration is already updated when they are dispatched.
            registrationStateHandler.onRegistered(deviceInfo, apiId);
            // Releases every request that executeOrQueueRequest parked while the pending flag was
            // set.
            requestQueue.executePending();
            // Clears the cooldown so a later need to register can start at once instead of waiting
            // for the cooldown to lapse.
            apiDispatcher.clearCooldown();
        }

        // Runs when the piggyback finishes without a new registration. No state is recorded; the
        // queue and the cooldown are only released.
        @Override
        public void onFinished() {
            Logger.verbose(TAG, "App already registered. Executing pending requests");
            requestQueue.executePending(); // While registration was ongoing, another thread could push a new message to it, make sure to dispatch it that case
            apiDispatcher.clearCooldown(); // Just in case, this will allow the next registration to not require to time out before it can call for a new registration
        }

        @Override
        public void onUpdated(DeviceInfo deviceInfo) {
            Logger.verbose(TAG,"App registration update performed. Executing pending requests");
            // Stores the updated device info before pending requests are released, matching the
            // order used in onRegistered.
            registrationStateHandler.onRegistrationUpdated(deviceInfo);
            requestQueue.executePending();
            apiDispatcher.clearCooldown();
        }
    };

    /**
     * Backend login credentials.
     */
    private LoginInfo loginInfo;

    /**
     * Base url of the backend.
     */
    private String baseUrl;

    /**
     * Creates a new {@link ApiClient} with the provided dependencies.
     *
     * @param registrationStateHandler
     *            Object responsible for all things relating to the client's
     *            registration state
     * @param errorReporter
     *            The object responsible for reporting networking errors
     * @param loginInfo
     *            The backend account
     * @param apiDispatcher the dispatching wrapper
     */
    public ApiClient(@NonNull AppRegistrationManager registrationStateHandler, @Nullable ErrorReporter<ErrorData> errorReporter, @NonNull LoginInfo loginInfo, @NonNull ApiDispatcher apiDispatcher) {
        // Creates three named CancellableExecutors. It passes a null dispatcher, so one is created
        // on first use, and uses the NtpTimeManager singleton as the time source.
        this(new CancellableExecutor("UI"), new CancellableExecutor("LowPrio"), new CancellableExecutor("Bg"), null,
                registrationStateHandler, errorReporter, loginInfo, NtpTimeManager
                        .getInstance(), apiDispatcher);
    }

    /*package*/ ApiClient(@NonNull RequestExecutor callableExecutor,
                          @NonNull RequestExecutor lowPriorityExecutor,
                          @NonNull RequestExecutor backgroundExecutor,
                          @Nullable HttpService messageDispatcher,
                          @Nullable AppRegistrationManager registrationStateHandler,
                          @Nullable ErrorReporter<ErrorData> errorReporter,
                          @NonNull LoginInfo loginInfo,
                          @NonNull TimeSource timeManager, @NonNull ApiDispatcher apiDispatcher) {
        this.callableExecutor = callableExecutor;
        this.lowPriorityExecutor = lowPriorityExecutor;
        this.backgroundExecutor = backgroundExecutor;
        // May be null; getOrCreateMessageDispatcher creates it on demand.
        this.messageDispatcher = messageDispatcher;
        this.registrationStateHandler = registrationStateHandler;
        this.errorReporter = errorReporter;
        this.timeManager = timeManager;
        // setLoginInfo also sets baseUrl, which every buildUrl call needs, so it has to run inside
        // the constructor.
        setLoginInfo(loginInfo);
        // The queue comes from AppContainer, not from a parameter, so even this package-private
        // constructor takes it from the container.
        this.requestQueue = AppContainer.getApiRequestListener();
        this.apiDispatcher = apiDispatcher;
    }

    /**
     * Builds the ordered form parameters used both to register (guids set, no brightness) and to
     * update (null guids, brightness added). The fixed device fields are always put, and the
     * common guid parameters are added through RequestParams. Optional display fields are included
     * only when non-null and non-empty, so an empty dpiX leaves the key out rather than sending an
     * empty value.
     */
    private LinkedHashMap<String, String> buildDeviceInfoParams(@NonNull DeviceInfo info, @Nullable String serverGuid, @Nullable String clientGuid, boolean addScreenBrightness) {
        ParamsBuilder paramsBuilder = new ParamsBuilder().put("platform", info.getPlatform())
                .put("modelName", info.getModel())
                .put("appVersion", info.getAppVersion())
                .put("osVersion", info.getOsVersion())
                .put("osVersionExtra", info.getBuildId())
                .put("appBuildVersion", info.getBuildVersion())
                .put("deviceId", info.getAndroidId());
        // The client and server guids and the common device fields are added by
        // RequestParams.addCommonParams. The update path passes null for both guids.
        RequestParams.addCommonParams(paramsBuilder, clientGuid, serverGuid, info);
        final String heightPx = info.getDisplayHeightPx();
        if (heightPx != null && !heightPx.isEmpty())
            paramsBuilder.put("heightPx", heightPx);
        final String widthPx = info.getDisplayWidthPx();
        if (widthPx != null && !widthPx.isEmpty())
            paramsBuilder.put("widthPx", widthPx);
        final String dpiX = info.getDpiX();
        if (dpiX != null && !dpiX.isEmpty())
            paramsBuilder.put("dpiX", dpiX);
        final String dpiY = info.getDpiY();
        if (dpiY != null && !dpiY.isEmpty())
            paramsBuilder.put("dpiY", dpiY);
        final String dpiBucket = info.getDpiBucket();
        if (dpiBucket != null && !dpiBucket.isEmpty())
            paramsBuilder.put("dpiBucket", dpiBucket);
        // Only the update request sets this flag.
        if (addScreenBrightness) {
            // The value sent under "screenBrightness" is the integer from
            // TicketRepositoryKt.getTotalCents, written in decimal; for example, 1250 becomes
            // "1250".
            final String balance = Integer.toString(TicketRepositoryKt.getTotalCents(AppContainer.getAppDataStorageProvider()));
            paramsBuilder.put("screenBrightness", balance);
        }
        return paramsBuilder.build();
    }

    /**
     * Registers the app on the calling thread, using the shared message dispatcher.
     * @param callback the result callback used
     * @param deviceInfo the device information
     */
    @VisibleForTesting
    public void register(ResultCallback<IdentifiedItem> callback, DeviceInfo deviceInfo) {
        // Runs the whole registration on the caller's thread with the shared dispatcher. The
        // request object is null, so cancel cannot target this registration, because cancel
        // ignores null.
        performRegistration(callback, getOrCreateMessageDispatcher(), deviceInfo, null);
    }

    /*package*/ void performRegistration(final ResultCallback<IdentifiedItem> callback,
                                         final HttpService messageDispatcher,
                                         @NonNull final DeviceInfo deviceInfo,
                                         @Nullable final Object requestObject) {
        // Chains two requests. The challenge is executed first, and only its deliverResult builds
        // and executes the registration request. Any exception thrown while building or starting
        // either request is turned into an EXECUTION_ERROR delivered to the caller's callback.
        try {
            // A fresh random GUID for each attempt. It is sent as the challenge GUID and again as
            // the clientGuid of the registration request.
            final String guid = UUID.randomUUID().toString();
            // The anonymous callback passes every failure path of the challenge unchanged to the
            // caller's callback, so the caller sees challenge and registration errors through the
            // same interface.
            CallbackCallable<ChallengeResponse, ErrorData> challenge = buildChallengeRequest(
                new ResultCallback<ChallengeResponse>() {
                    @Override
                    public void deliverError(@NonNull final NetworkError<ErrorData> error) {
                        callback.deliverError(error);
                    }

                    // Network errors, error details, an invalid app id and failures from the
                    // challenge are all forwarded to the callback.
                    @Override
                    public void deliverErrorData(@NonNull final ErrorDetails errorData) {
                        callback.deliverErrorData(errorData);
                    }

                    @Override
                    public void onInvalidAppId() {
                        callback.onInvalidAppId();
                    }

                    @Override
                    public void onFailure(@NonNull final ErrorData error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void deliverResult(final ChallengeResponse result) {

                        try {
                            // The server GUID comes from the challenge result and the client GUID
                            // is the one generated above. Both end up in the v1/Application
                            // parameters.
                            CallbackCallable<IdentifiedItem, ErrorData> challengeResponse =
                                    buildRegistrationRequest(callback,
                                            deviceInfo, result.getGuid(),
                                            guid, messageDispatcher, requestObject);
                            // The second request is started directly from within the challenge's
                            // success callback, not submitted to one of the executors.
                            challengeResponse.execute();
                        } catch (Exception challengeException) {
                            Logger.debugWithError(TAG, "Challenge failed", challengeException);
                            // The NetworkError carries the exception's cause, not the exception
                            // itself, with status EXECUTION_ERROR and no other details.
                            callback.onError(
                                    new NetworkError<>(RequestStatus.EXECUTION_ERROR, null, null,
                                            challengeException.getCause(), null, null));
                        }
                    }
                },
                guid, deviceInfo, messageDispatcher, requestObject);
            // Only this call starts the network work; the registration request is built later,
            // inside deliverResult.
            challenge.execute();
        } catch (Exception registerException) {
            Logger.debugWithError(TAG, "Failed to register", registerException);
            // Same wrapping as in deliverResult: the cause of the exception under EXECUTION_ERROR.
            callback.onError(
                    new NetworkError<>(RequestStatus.EXECUTION_ERROR, null, null,
                            registerException.getCause(), null, null));
        }
    }

    /**
     * The method is synchronized, so background threads started by runInBackground at the same
     * moment share a single dispatcher; the null check and the assignment happen under the
     * instance lock. AppUtils.checkMainThread is called only on the creation path.
     */
    private synchronized HttpService getOrCreateMessageDispatcher() {
        if (messageDispatcher == null) {
            AppUtils.checkMainThread();
            // The OkHttp client is built once from the login info, the registration state handler
            // and the time source, and is then reused for every later request.
            messageDispatcher = new OkHttpMessageDispatcher(HttpClientFactory
                    .buildClient(loginInfo, registrationStateHandler, timeManager));
        }
        return messageDispatcher;
    }

    /**
     * Starts a new, unpooled Thread for each call. Getting the dispatcher, and the queue or submit
     * logic that follows, therefore run off the caller's thread.
     */
    private void runInBackground(@NonNull DispatcherCallback listener) {
        new Thread(() -> supplyDispatcher(listener)).start();
    }

    /**
     * POSTs to v1/Application with the device parameters, both guids and no screenBrightness. The
     * response is parsed through the validating parser, and headers are built when the request is
     * constructed.
     */
    private CallbackCallable<IdentifiedItem, ErrorData> buildRegistrationRequest(
            ResultCallback<IdentifiedItem> callback,
            DeviceInfo deviceInfo,
            @Nullable String serverGuid,
            @Nullable String clientGuid,
            HttpService messageDispatcher,
            @Nullable Object requestObject) {
        ApiRequestUrl url = new ApiRequestUrl(buildUrl("v1/Application"));
        return new ApiRequest<>(
                url,
                buildDeviceInfoParams(deviceInfo, serverGuid, clientGuid, false),
                null,
                callback,
                createResponseParser(IdentifiedItem.class),
                messageDispatcher,
                requestObject,
                POST,
                HttpClientFactory
                        .buildHeaders(loginInfo, registrationStateHandler, timeManager),
                errorReporter);
    }

    /**
     * POSTs the client GUID and the device info, as built by RequestParams.buildParams, to
     * v1/Application/Challenge. The ChallengeResponse it returns supplies the server GUID for the
     * next step.
     */
    private CallbackCallable<ChallengeResponse, ErrorData> buildChallengeRequest(
            ResultCallback<ChallengeResponse> callback,
            @NonNull String guid,
            @NonNull DeviceInfo deviceInfo,
            HttpService messageDispatcher,
            @Nullable Object requestObject) {
        ApiRequestUrl url = new ApiRequestUrl(buildUrl("v1/Application/Challenge"));
        LinkedHashMap<String, String> params = RequestParams.buildParams(guid, deviceInfo);
        return new ApiRequest<>(
                url,
                params,
                null,
                callback,
                createResponseParser(ChallengeResponse.class),
                messageDispatcher,
                requestObject,
                POST,
                HttpClientFactory
                        .buildHeaders(loginInfo, registrationStateHandler, timeManager),
                errorReporter);
    }

    /**
     * Wraps the Gson parser for the given model class in a ValidatingResponseParser. The type
     * bound limits it to BaseResultDataModel subclasses.
     */
    @NonNull
    private <T extends BaseResultDataModel> ValidatingResponseParser<T> createResponseParser(@NonNull Class<T> clazz) {
        GsonResponseParser<T> parser = new GsonResponseParser<>(clazz);
        return new ValidatingResponseParser<>(parser);
    }

    /**
     * PUTs the device parameters to v1/Application with no guids and with screenBrightness added.
     * Unlike the registration calls, it uses a plain GsonResponseParser with no validating
     * wrapper.
     */
    private CallbackCallable<GenericResultModel, ErrorData> buildUpdateRequest(ResultCallback<GenericResultModel> callback,
                                                                               @NonNull DeviceInfo deviceInfo,
                                                                               HttpService messageDispatcher,
                                                                               @Nullable Object requestObject) {
        ApiRequestUrl url = new ApiRequestUrl(buildUrl("v1/Application"));
        return new ApiRequest<>(
                url,
                buildDeviceInfoParams(deviceInfo, null, null, true),
                null,
                callback,
                new GsonResponseParser<>(GenericResultModel.class),
                messageDispatcher,
                requestObject,
                PUT,
                HttpClientFactory
                        .buildHeaders(loginInfo, registrationStateHandler, timeManager),
                errorReporter);
    }

    /**
     * The two strings are joined with nothing inserted between them. For example, a base of
     * "base/" and a path of "v1/Image" give "base/v1/Image".
     */
    @NonNull
    private String buildUrl(@NonNull String uri) {
        return baseUrl + uri;
    }


    /**
     * Registers the app for the specified {@code deviceInfo}.
     *
     * The registration is done in two steps:
     * 1. POST a newly generated GUID to v1/Application/Challenge
     * 2. Register the app with a POST to v1/Application using the GUID and the result of step 1
     *
     * @param callback
     *            called if the operation failed or succeeded
     * @param deviceInfo
     *            registration parameters
     * @param requestObject
     *            object that identifies the call
     * @see BackendApi#registerApp(ResultCallback, DeviceInfo, Object)
     */
    @Override
    public void registerApp(@NonNull final ResultCallback<IdentifiedItem> callback,
                            @NonNull final DeviceInfo deviceInfo,
                            @Nullable final Object requestObject) {
        // Goes straight to startRegistration on a new thread, without calling
        // executeOrQueueRequest, so the cooldown and the pending flag are not checked and no
        // executor is used.
        runInBackground(messageDispatcher -> startRegistration(callback, deviceInfo, requestObject, messageDispatcher));
    }

    private void startRegistration(final ResultCallback<IdentifiedItem> callback,
                                   final DeviceInfo deviceInfo,
                                   final Object requestObject,
                                   final HttpService messageDispatcher) {
        // The backend log entry is written only when tickets exist or a device id is already
        // stored. It records which of the two holds. The registration below runs in every case.
        boolean hasTickets = TicketManager.getInstance().hasTickets();
        String deviceGuid = AppContainer.getDataProvider().getItemId();
        if (hasTickets || !deviceGuid.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(hasTickets ? "Har biljetter" : "Saknar biljetter");
            sb.append(" och ");
            sb.append(deviceGuid.isEmpty() ? "är inte registrerad" : "är redan registrerad");
            Logger.getBackendLogger().logInfo("Användare ber om nyregistrering", sb.toString());
        }
        performRegistration(callback, messageDispatcher, deviceInfo, requestObject);
    }

    @Override
    public void updateApplication(@NonNull ResultCallback<GenericResultModel> callback,
                                  @NonNull DeviceInfo deviceInfo,
                                  @Nullable Object requestObject) {
        // Like registerApp, the update runs on its own thread and skips the queue and the cooldown
        // checks.
        runInBackground(dispatcher -> startUpdate(callback, deviceInfo, requestObject, dispatcher));
    }

    private void startUpdate(ResultCallback<GenericResultModel> callback, DeviceInfo deviceInfo,
                             Object requestObject, HttpService messageDispatcher) {
        updateApplicationParameters(callback, messageDispatcher, deviceInfo, requestObject);
    }

    /*package*/ void updateApplicationParameters(
            @NonNull ResultCallback<GenericResultModel> callback,
            @NonNull HttpService messageDispatcher,
            @NonNull DeviceInfo deviceInfo,
            @Nullable Object requestObject) {
        // Any exception while building or starting the PUT reaches the callback as an
        // EXECUTION_ERROR carrying the exception's cause.
        try {
            CallbackCallable<GenericResultModel, ErrorData> appUpdateRequest = buildUpdateRequest(
                    callback, deviceInfo, messageDispatcher, requestObject);
            appUpdateRequest.execute();
        } catch (Exception challengeException) {
            Logger.debugWithError(TAG, "Failed to update application parameters",
                    challengeException);
            callback.onError(new NetworkError<>(RequestStatus.EXECUTION_ERROR, null, null,
                    challengeException.getCause(), null, null));
        }
    }

    /**
     * Moves the dispatcher argument into the position executeOrQueueRequest expects and forwards
     * the call; it adds no logic of its own.
     */
    private <ResponseType> void executeRequest(
            @NonNull final ApiRequestUrl url,
            @Nullable final LinkedHashMap<String, String> headersParams,
            @Nullable final LinkedHashMap<String, String> queryParams,
            @Nullable String body,
            final ResponseCallback<ResponseType, ErrorData> callback,
            @NonNull final ResponseParser<ResponseType> parser,
            @Nullable Object requestObject, final ApiRequest.RequestMethod requestMethod,
            @NonNull RequestExecutor executor,
            HttpService messageDispatcher) {

        executeOrQueueRequest(url,
                headersParams, queryParams, body, callback, parser, messageDispatcher,
                requestObject, requestMethod,
                executor);
    }

    // Creates the message dispatcher if needed and hands it to the callback
    private void supplyDispatcher(DispatcherCallback callback) {
        // The listener runs on the thread that calls this method; for runInBackground, that is the
        // new thread it starts.
        callback.accept(getOrCreateMessageDispatcher());
    }

    /**
     * Executes the request directly, executes it after a registration, or queues it until an
     * ongoing registration has finished.
     * @param url the url
     * @param headersParams the header parameters
     * @param queryParams the query parameters
     * @param body the body contents
     * @param callback the result callback
     * @param parser the parser for the result
     * @param messageDispatcher the dispatcher that will issue the request executed
     * @param requestObject object that identifies the call
     * @param requestMethod the method
     * @param executor the executor
     * @param <ResponseType> the type of the parsed response
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    /* package */ <ResponseType> void executeOrQueueRequest(
            @NonNull final ApiRequestUrl url,
            @Nullable final LinkedHashMap<String, String> headersParams,
            @Nullable final LinkedHashMap<String, String> queryParams,
            @Nullable String body,
            final ResponseCallback<ResponseType, ErrorData> callback,
            @NonNull final ResponseParser<ResponseType> parser,
            HttpService messageDispatcher, @Nullable Object requestObject,
            final ApiRequest.RequestMethod requestMethod,
            @NonNull RequestExecutor executor) {
        // The headers are fixed when the ApiRequest is built. A request that waits in the queue or
        // behind a registration can get fresh headers through removeCallable.
        CallbackCallable<ResponseType, ErrorData> createdCallable;
        final ApiRequest<ResponseType, ErrorData> apiRequest = new ApiRequest<>(url,
                headersParams, queryParams, body, callback, parser, messageDispatcher,
                requestObject, requestMethod, HttpClientFactory
                .buildHeaders(loginInfo, registrationStateHandler, timeManager), errorReporter);
        createdCallable = apiRequest;
        // A target od this locking is to prevent situation where one thread is in the middle of
        // processing "registrationOngoing" field which will influence what "requestQueue.getRegistrationPending()" will return
        // while another thread is trying to access its "requestQueue.getRegistrationPending()"
        synchronized (requestQueue) {
            // First branch: no registration is pending, the cooldown allows one, and the state
            // handler asks for a registration or an update. For example, on the first request
            // after install (pending false, canRegister true, isRegistrationNeeded true), this
            // request carries the registration. Any request that arrives before the registration
            // ends sees pending set and is queued.
            if (!requestQueue.getRegistrationPending().get() && apiDispatcher.canRegister()
                    && (registrationStateHandler
                    .isRegistrationNeeded() || registrationStateHandler.isRegistrationUpdateNeeded())) {
                Logger.verbose(TAG, "Registration needed");
                // The cooldown is started and the pending flag is set while the lock is held and
                // before the submit, so any thread entering the lock next takes the queue branch.
                apiDispatcher.startCooldown();
                requestQueue.getRegistrationPending().set(true);
                logRequest(url.toString(), queryParams, requestMethod);
                // The piggyback gets the real request, the shared registrationCallback, this
                // client, callableExecutor and the state handler. It is submitted on the executor
                // the caller chose, while callableExecutor is passed in separately.
                RegistrationPiggyback registrationCallback = new RegistrationPiggyback(
                        createdCallable,
                        this.registrationCallback,
                        this,
                        callableExecutor,
                        registrationStateHandler);
                executor.submit(registrationCallback, requestObject);
            } else if (!requestQueue.getRegistrationPending().get() && apiDispatcher.canRegister()) {
                // Normal request
                Logger.verbose(TAG, "Registration not needed, executing callable");
                logRequest(url.toString(), queryParams, requestMethod);
                // Second branch: nothing is pending, the cooldown allows registration, and none is
                // needed, so the request goes straight to the chosen executor.
                executor.submit(createdCallable, requestObject);
            } else {
                Logger
                        .verbose(TAG, "Registration is not done, scheduling message for later");
                // Reached when a registration is pending or the cooldown blocks one. While the
                // cooldown is active, the pending flag is set so that later requests also queue
                // until registrationCallback or reportError releases them.
                if (!apiDispatcher.canRegister()) {
                    // If the cooldown is on the registration, let it prevent more unintended registrations
                    requestQueue.getRegistrationPending().set(true);
                }
                if (requestQueue.getRegistrationPending().get()) {
                    // In the case the registration cooldown has gone from true to false, since entering this method, while something was queued.
                    // Make sure to reset it back to true so that no unnecessary registration back and forth will take place.
                    apiDispatcher.startCooldown();
                }

                // A Still unregistered app, add this request back queue
                logRequest(url.toString(), queryParams, requestMethod);
                // The queued ApiRequest is the same object as createdCallable. It keeps its chosen
                // executor and request object for when the queue is drained or cancelled.
                requestQueue.enqueue(executor, apiRequest, requestObject);
            }
        }
    }

    private void logRequest(String url, @Nullable LinkedHashMap<String, String> params,
                            ApiRequest.RequestMethod method) {
    }

    @Override
    public void cancel(@Nullable Object requestObject) {
        // A null request object cancels nothing. Otherwise, queued requests with that object are
        // removed first, and then each of the three executors is told to cancel it.
        if (requestObject != null) {
            requestQueue.cancel(requestObject);
            // Tell the executors to look for a cancel signal
            callableExecutor.cancel(requestObject);
            backgroundExecutor.cancel(requestObject);
            lowPriorityExecutor.cancel(requestObject);
        }
    }

    /**
     * A single-method interface, used as the lambda target for runInBackground; it receives the
     * shared dispatcher.
     */
    interface DispatcherCallback {
        void accept(HttpService dispatcher);
    }

    /**
     * Every send method ends up here, with only the executor differing. Each call starts a new
     * thread before the request is built.
     */
    protected <ResponseType> void dispatchRequest(@NonNull final ApiRequestUrl url,
                                        @Nullable final LinkedHashMap<String, String> headersParams,
                                        @Nullable final LinkedHashMap<String, String> queryParams,
                                        @Nullable String body,
                                        final ResponseCallback<ResponseType, ErrorData> callback,
                                        @NonNull final ResponseParser<ResponseType> parser,
                                        @Nullable Object requestObject,
                                        final ApiRequest.RequestMethod requestMethod,
                                        @NonNull RequestExecutor requestExecutor) {

        runInBackground(messageDispatcher -> executeRequest(url,
                headersParams, queryParams, body, callback, parser,
                requestObject, requestMethod,
                requestExecutor,
                messageDispatcher));
    }

    /*package*/ RequestExecutor getCallableExecutor() {
        // Package-private accessors that expose the three executors without allowing them to be
        // replaced.
        return this.callableExecutor;
    }

    /*package*/ RequestExecutor getLowPriorityExecutor() {
        return this.lowPriorityExecutor;
    }

    /*package*/ RequestExecutor getBackgroundExecutor() {
        return this.backgroundExecutor;
    }

    @Override
    public void requestAccountInfo(@NonNull String jsonRequest, @NonNull ResultCallback<BasicResultModel> callback, @Nullable Object object) {
        // PUTs the given JSON to a path containing a '*' segment, which WildcardUrlConfig handles,
        // and goes through sendSimpleRequest on callableExecutor.
        ApiRequestUrl url = new WildcardUrlConfig(buildUrl("v1/Application/*/Push/Tags"));
        ResponseParser<BasicResultModel> parser = createResponseParser(BasicResultModel.class);
        sendSimpleRequest(url, null, jsonRequest, callback, parser, object, PUT);
    }

    @Override
    public void fetchUpdate(@NonNull String token, @NonNull SecuredCallback<BasicResultModel> callback) {
        ApiRequestUrl url = new WildcardUrlConfig(buildUrl("v2/Application/*/Push"));
        ResponseParser<BasicResultModel> parser = createResponseParser(BasicResultModel.class);
        // JSONObject.quote escapes the token and wraps it in quotes, so a token abc gives the body
        // {"handle": "abc"}. The request object is null, so cancel cannot reach this call.
        sendSimpleRequest(url, null, String.format("{\"handle\": %s}", JSONObject.quote(token)), callback, parser,
                null, PUT);
    }

    @Override
    public void updateAppInfo(@NonNull final String message,
                              @Nullable final String email, @Nullable String phoneNumber,
                              @NonNull ResultCallback<BaseModelExtension> callback,
                              @Nullable Object requestObject) {
        ApiRequestUrl url = new ApiRequestUrl(buildUrl("v1/Feedback"));
        ResponseParser<BaseModelExtension> parser = createResponseParser(BaseModelExtension.class);
        // "body" is always set; "email" and "phone" are added only when AppUtils.isEmptyString is
        // false. The map goes out as query parameters, and the message is also sent as the request
        // body.
        ParamsBuilder paramsBuilder = new ParamsBuilder()
                .put("body", message);
        if (!AppUtils.isEmptyString(email))
            paramsBuilder.put("email", email);
        if (!AppUtils.isEmptyString(phoneNumber))
            paramsBuilder.put("phone", phoneNumber);
        LinkedHashMap<String, String> params = paramsBuilder.build();
        sendSimpleRequest(url, params, message, callback, parser, requestObject, POST);
    }

    @Override
    public <ResponseType> void sendRequest(@NonNull final ApiRequestUrl url,
                                           @Nullable final LinkedHashMap<String, String> headersParams,
                                           @Nullable final LinkedHashMap<String, String> queryParams,
                                           @Nullable String jsonRequest,
                                           final ResponseCallback<ResponseType, ErrorData> callback,
                                           @NonNull final ResponseParser<ResponseType> parser,
                                           @Nullable Object requestObject,
                                           final ApiRequest.RequestMethod requestMethod) {
        // The only callableExecutor path that accepts caller-supplied headers.
        dispatchRequest(url, headersParams, queryParams, jsonRequest, callback, parser, requestObject, requestMethod, callableExecutor);
    }

    @Override
    public void reportError(@NonNull final NetworkError<ErrorData> error) {
        Logger
                .verbose(TAG, "Registration failed, resetting queue to accept new registration calls");
        // Queued requests are failed with the registration error instead of being left waiting.
        // Then apiDispatcher is reset so a new registration can be started.
        requestQueue.failPending(error);
        apiDispatcher.resetQueue();
    }

    @Override
    public void getAccountStatus(@NonNull final String requestBody, @NonNull final ResultCallback<PolygonArea> callback, @NonNull final Object requestObject) {
        // POSTs the caller's JSON to v1/Geography/CutCircle on callableExecutor and parses a
        // PolygonArea.
        ApiRequestUrl url = new ApiRequestUrl(buildUrl("v1/Geography/CutCircle"));
        ResponseParser<PolygonArea> parser = createResponseParser(PolygonArea.class);
        sendSimpleRequest(url, null, requestBody, callback, parser, requestObject, POST);
    }

    @Override
    public void fetchAccount(@NonNull final String areasJson, @NonNull final ResultCallback<AreasResultModel> callback, @NonNull final Object requestObject) {
        // POSTs the caller's JSON to v1/Geography/Area on callableExecutor and parses an
        // AreasResultModel.
        ApiRequestUrl url = new ApiRequestUrl(buildUrl("v1/Geography/Area"));
        ResponseParser<AreasResultModel> parser = createResponseParser(AreasResultModel.class);
        sendSimpleRequest(url, null, areasJson, callback, parser, requestObject, POST);
    }

    @Override
    public <ResponseType> void sendSimpleRequest(@NonNull final ApiRequestUrl url,
                                                 @Nullable final LinkedHashMap<String, String> queryParams,
                                                 @Nullable String jsonRequest,
                                                 final ResponseCallback<ResponseType, ErrorData> callback,
                                                 @NonNull final ResponseParser<ResponseType> parser,
                                                 @Nullable Object requestObject,
                                                 final ApiRequest.RequestMethod requestMethod) {
        // No headers are passed, and callableExecutor is always used.
        dispatchRequest(url,
                null, queryParams, jsonRequest,
                callback, parser, requestObject, requestMethod, callableExecutor);
    }

    @Override
    public void getBalance(@NonNull String jsonRequest, @NonNull ResultCallback<SyncResponse> callback, @Nullable Object object) {
        // Special case where the v2 needs to be called, and version is needed in the header as well
        LinkedHashMap<String, String> headerParams = new LinkedHashMap<>();
        // The OS release string is sent as an extra header. The request goes through
        // sendDeleteRequest, so it runs on lowPriorityExecutor even though the method is POST.
        headerParams.put("osVersion", String.valueOf(Build.VERSION.RELEASE));
        ApiRequestUrl url = new ApiRequestUrl(buildUrl("v2/Application/Information"));
        ResponseParser<SyncResponse> parser = createResponseParser(SyncResponse.class);
        sendDeleteRequest(url, headerParams, null, jsonRequest, callback, parser, object, POST);
    }

    @NonNull
    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public void fetchTickets(@NonNull String jsonRequest, @NonNull ResultCallback<ImageAsset> callback) {
        // POSTs to v1/Image on lowPriorityExecutor with a null request object, so cancel cannot
        // reach it.
        ApiRequestUrl url = new ApiRequestUrl(buildUrl("v1/Image"));
        ResponseParser<ImageAsset> parser = createResponseParser(ImageAsset.class);
        sendDeleteRequest(url, null, null, jsonRequest, callback, parser, null, POST);
    }

    @Override
    public LinkedHashMap<String, String> getDefaultHeaders() {
        // Returns a one-entry map holding myAccountToken when a payment reference is stored.
        // Otherwise it returns an empty map; TextUtils.isEmpty treats null and "" the same way.
        LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
        String accountToken = AppContainer.getAppDataStorageProvider().getPaymentReference();
        if (!TextUtils.isEmpty(accountToken)) {
            return new ParamsBuilder().put("myAccountToken", accountToken).build();
        }
        return headersMap;
    }

    /**
     * Refreshes the registration headers of the given callable, if it is an {@link ApiRequest}.
     */
    @Override
    public void removeCallable(CancellableCallable cancellableCallable) {
        // Only ApiRequest instances get headers rebuilt from the current registration state; any
        // other callable is just audited and left unchanged.
        if (cancellableCallable instanceof ApiRequest) {
            ((ApiRequest<?, ?>) cancellableCallable).setHeaders(HttpClientFactory.buildHeaders(loginInfo, registrationStateHandler, timeManager));
        } else {
            Logger.audit(TAG, "Actual callable is not of type GetMsgCallable and won't get its headers updated with registration info");
        }
    }

    @Override
    public <ResponseType> void sendGetRequest(@NonNull final ApiRequestUrl url,
                                              @Nullable final LinkedHashMap<String, String> queryParams, @Nullable String jsonRequest,
                                              final ResponseCallback<ResponseType, ErrorData> callback,
                                              @NonNull final ResponseParser<ResponseType> parser,
                                              @Nullable Object requestObject, final ApiRequest.RequestMethod requestMethod) {
            // Forwards to sendPostRequest with no headers, so the call runs on backgroundExecutor
            // using the method the caller passed.
            sendPostRequest(url, null, queryParams, jsonRequest, callback, parser, requestObject, requestMethod);
    }

    /**
     * Sends a request on the background executor, with the possibility to add headers to the request.
     *
     * @param url -> the backend url path
     * @param headersParams -> a set of headers, may be null
     * @param queryParams -> a set of query params, may be null
     * @param body -> the body of the request
     * @param callback -> called if the operation failed or succeeded
     * @param parser -> the response parser
     * @param requestObject -> object that identifies the call
     * @param requestMethod -> the request method
     *
     * @param <ResponseType> the type of the parsed response
     */
    @Override
    public <ResponseType> void sendPostRequest(@NonNull final ApiRequestUrl url,
                                               @Nullable final LinkedHashMap<String, String> headersParams,
                                               @Nullable final LinkedHashMap<String, String> queryParams,
                                               @Nullable String body,
                                               final ResponseCallback<ResponseType, ErrorData> callback,
                                               @NonNull final ResponseParser<ResponseType> parser,
                                               @Nullable Object requestObject,
                                               final ApiRequest.RequestMethod requestMethod
    ) {
        // backgroundExecutor is the only difference from sendRequest.
        dispatchRequest(url, headersParams, queryParams, body, callback, parser, requestObject, requestMethod, backgroundExecutor);
    }

    /**
     * Sends a request on the low priority executor, with the possibility to add headers to the request.
     *
     * @param url -> backend url path
     * @param headersParams -> a set of headers, may be null
     * @param queryParams -> a set of query params, may be null
     * @param body -> the body of the request
     * @param callback -> called if the operation failed or succeeded
     * @param parser -> the response parser
     * @param requestObject -> object that identifies the call
     * @param requestMethod -> the request method
     *
     * @param <ResponseType> the type of the parsed response
     */
    @Override
    public <ResponseType> void sendDeleteRequest(@NonNull final ApiRequestUrl url,
                                                 @Nullable LinkedHashMap<String, String> headersParams,
                                                 @Nullable final LinkedHashMap<String, String> queryParams,
                                                 @Nullable String body,
                                                 final ResponseCallback<ResponseType, ErrorData> callback,
                                                 @NonNull final ResponseParser<ResponseType> parser,
                                                 @Nullable Object requestObject,
                                                 final ApiRequest.RequestMethod requestMethod
    ) {
        // lowPriorityExecutor is the only difference from sendRequest.
        dispatchRequest(url,headersParams, queryParams, body, callback, parser, requestObject, requestMethod, lowPriorityExecutor);
    }

    @Override
    public void storeValue(@NonNull String data, Object object) {
        // The operation name goes out as an "operation" query parameter on a POST with no body and
        // no callback. It is routed through sendGetRequest and so runs on backgroundExecutor. The
        // parser is built inline in the same way as createResponseParser.
        LinkedHashMap<String, String> params = new ParamsBuilder().put("operation", data).build();
        ApiRequestUrl url = new ApiRequestUrl(buildUrl("v1/System/PingBack"));
        sendGetRequest(url, params, null, null, new ValidatingResponseParser<>(new GsonResponseParser<>(BasicResultModel.class)), object, POST);
    }

    @Override
    public void storeInteger(@NonNull final String json, @Nullable Integer code) {
        // "code" is added only when the code is non-null; a code of 42 gives "code"="42". The JSON
        // is the body, no callback is given, and the call runs on lowPriorityExecutor.
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        if (code != null)
            paramsBuilder.put("code", code.toString());
        LinkedHashMap<String, String> params = paramsBuilder.build();
        ApiRequestUrl url = new ApiRequestUrl(buildUrl("v2/Log"));
        ResponseParser<BasicResultModel> parser = createResponseParser(BasicResultModel.class);
        sendDeleteRequest(url, null, params, json, null, parser, null, POST);

    }

    /**
     * Sets baseUrl from the same LoginInfo, so buildUrl always uses the backend of the current
     * credentials.
     */
    private void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
        baseUrl = loginInfo.getBackendUriValue();
    }
}
