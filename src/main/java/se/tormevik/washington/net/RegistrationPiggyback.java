package se.tormevik.washington.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import se.tormevik.utilities.Logger;
import se.tormevik.utilities.net.CallbackCallable;
import se.tormevik.utilities.net.CancellableCallable;
import se.tormevik.utilities.net.ErrorDetails;
import se.tormevik.utilities.net.ErrorType;
import se.tormevik.utilities.net.NetworkError;
import se.tormevik.utilities.net.RequestExecutor;
import se.tormevik.utilities.net.RequestStatus;
import se.tormevik.utilities.net.ResponseCallback;
import se.tormevik.washington.data.model.DeviceInfo;
import se.tormevik.washington.data.model.ErrorData;
import se.tormevik.washington.data.model.GenericResultModel;
import se.tormevik.washington.data.model.IdentifiedItem;
import se.tormevik.washington.injection.AppContainer;
import se.tormevik.washington.push.RegisterForPushWorker;
import se.tormevik.washington.view.ErrorResponseFactory;
import se.tormevik.washington.view.model.ErrorViewModel;

/**
 * A proxy for how a CancellableCallable gets to piggy back on an app registration request.
 * Callable and callbacks are processed here, also proxying certain
 * callbacks and registration callbacks.
 */
public class RegistrationPiggyback extends CancellableCallable
{
    /**
     * Defines methods for receiving information about how registration went.
     */
    public interface RegistrationCallback
    {
        /**
         * Called if the app has not been registered and the request to do so was successful.
         */
        void onRegistered(DeviceInfo deviceInfo, IdentifiedItem identifiedItem);

        /**
         * Called if the app was already registered, but a new registration was attempted to update
         * app information.
         */
        void onUpdated(DeviceInfo deviceInfo);

        /**
         * Called once the piggyback's own path is done. Here only when no registration or update
         * was needed, right after the actual callable ran.
         */
        void onFinished();
    }

    /**
     * Also used as the log tag by the nested request classes, through getTag().
     */
    private static final String TAG = "f0";

    public static String getTag()
    {
        return TAG;
    }

    private final RegisterAppRequest registerRequest;
    /**
     * Typed to the base class so execute can pass it where a ResultCallback of GenericResultModel
     * is expected.
     */
    private final RegistrationRequestBase<GenericResultModel> updateRequest;
    private final CallbackCallable actualCallable;
    private final BackendApi backendApi;
    private final AppRegistrationManager registrationHandler;
    private final RegistrationCallback callback;

    /**
     * Creates an instance that is ready to use immediately.
     *
     * @param actualCallable    A callable to execute, once registration requests are made.
     * @param callback          Callback for registration events.
     * @param backendApi        Instance of api for executing requests.
     * @param executor          For submitting new requests.
     * @param registrationHandler   Handler for app registration, containing device and app
     *                              information, i.e. all data required for making the requests.
     */
    RegistrationPiggyback(
            @NonNull final CallbackCallable actualCallable,
            @NonNull final RegistrationCallback callback,
            @NonNull final BackendApi backendApi,
            @NonNull final RequestExecutor executor,
            @NonNull final AppRegistrationManager registrationHandler
    ) {
        // Shares the actual callable's request object, so cancelling by that tag reaches this
        // piggyback as well as the callable.
        super(actualCallable.getRequestObject());

        this.backendApi = backendApi;
        this.actualCallable = actualCallable;
        this.callback = callback;

        // Both nested requests get this instance so that, on success, they can check whether the
        // piggyback was cancelled before resubmitting.
        registerRequest = new RegisterAppRequest(this, callback, backendApi,
                registrationHandler, actualCallable, executor);
        this.registrationHandler = registrationHandler;

        updateRequest = new UpdateAppRequest(this, callback, backendApi,
                registrationHandler, actualCallable, executor);
    }

    @Override
    public void cancel()
    {
        // Cancelling is reported to the api as an execution error with no details, before the base
        // cancel runs.
        final NetworkError<ErrorData> networkError =
                new NetworkError<ErrorData>(RequestStatus.EXECUTION_ERROR,
                                null, null, null, null, null);
        backendApi.reportError(networkError);
        super.cancel();
    }

    @Override
    @Nullable
    public Object execute() throws Exception
    {
        // A full registration takes precedence over an update; at most one of the two requests is
        // sent per execute.
        if (registrationHandler.isRegistrationNeeded())
        {
            Logger.verbose(TAG, "Sending registration call");

            // The actual callable is not run here; RegisterAppRequest resubmits it once
            // registration succeeds, tagged with the same request object.
            backendApi.registerApp(
                           registerRequest,
                           registrationHandler.getAppInfo(),
                                actualCallable.getRequestObject()
            );
        }
        else if (registrationHandler.isRegistrationUpdateNeeded())
        {
            Logger.verbose(TAG, "Sending update application information call");

            backendApi.updateApplication(
                                updateRequest,
                                registrationHandler.getAppInfo(),
                                actualCallable.getRequestObject()
            );
        }
        else
        {
            Logger.verbose(TAG, "Registration not needed");

            // No registration request is needed, so the actual call is executed directly.
            actualCallable.execute();
            callback.onFinished();
        }

        // The result always goes through callbacks, never through this return value.
        return null;
    }

    /**
     * Reports the certificate error and passes it on to the callback of the actual callable.
     *
     * @param certificateError  Contains the error code and a specific error data object.
     */
    @Override
    public void onCertificateError(final ErrorType errorType, final Throwable certificateError)
    {
        // The view model goes to the caller's callback, while the ErrorData form goes to the api's
        // error report.
        final NetworkError<ErrorViewModel> error =
                ErrorResponseFactory.certificateError(errorType, certificateError);

        final NetworkError<ErrorData> networkError =
                new NetworkError<ErrorData>(RequestStatus.CERTIFICATE_ERROR,
                        null, null, certificateError, errorType, null);
        backendApi.reportError(networkError);

        final ResponseCallback callback = actualCallable.getCallback();
        // The actual callable may have no callback; the error is still reported to the api.
        if (callback != null)
        {
            callback.onError(error);
        }
    }

    /**
     * Reports the execution error and passes it on to the callback of the actual callable.
     *
     * @param exception  Contains the specific data object.
     */
    @Override
    public void onExecutionError(Throwable exception)
    {
        final NetworkError<ErrorViewModel> error = ErrorResponseFactory.executionError(exception);

        final NetworkError<ErrorData> networkError =
                new NetworkError<ErrorData>(RequestStatus.EXECUTION_ERROR,
                        null, null, exception, null, null);
        backendApi.reportError(networkError);

        final ResponseCallback callback = actualCallable.getCallback();
        if (callback != null)
        {
            callback.onError(error);
        }
    }

    /**
     * Reports the network error and passes it on to the callback of the actual callable.
     *
     * @param errorType    Enumeration value for the error.
     * @param exception     Contains the specific data object.
     */
    @Override
    public void onNetworkError(ErrorType errorType, Throwable exception)
    {
        final NetworkError<ErrorViewModel> error =
                ErrorResponseFactory.networkError(errorType, exception);

        final NetworkError<ErrorData> networkError =
                new NetworkError<ErrorData>(RequestStatus.NETWORK_ERROR,
                        null, null, exception, errorType, null);
        backendApi.reportError(networkError);

        final ResponseCallback callback = actualCallable.getCallback();
        if (callback != null)
        {
            callback.onError(error);
        }
    }

    /**
     * Base class for internal requests for app registration.
     */
    private abstract static class RegistrationRequestBase<ResultType>
            extends ResultCallback<ResultType>
    {
        @NonNull
        private final RegistrationPiggyback registrationPiggyback;

        /**
         * Held weakly, so a collected api skips error reporting and resubmission instead of being
         * kept alive by a pending request.
         */
        private final WeakReference<BackendApi> backendApi;

        @NonNull
        private final CallbackCallable actualCallable;

        private final WeakReference<RequestExecutor> executor;

        /**
         * Simple constructor, populating all members.
         *
         * @param registrationPiggyback The enclosing piggy back instance.
         * @param backendApi     For reporting errors, regardless of destination callback.
         * @param actualCallable The callable that will actually create and execute the request.
         * @param executor       for submitting the actual request.
         */
        RegistrationRequestBase(@NonNull final RegistrationPiggyback registrationPiggyback,
                                @NonNull final BackendApi backendApi,
                                @NonNull final CallbackCallable actualCallable,
                                @NonNull final RequestExecutor executor)
        {
            this.registrationPiggyback = registrationPiggyback;
            this.backendApi = new WeakReference<>(backendApi);
            this.actualCallable = actualCallable;
            this.executor = new WeakReference<>(executor);
        }

        /**
         * Passes the error on to the callback of the actual callable, cancels that callable
         * and reports the error to the api.
         *
         * @param error Error object mapping to the actual error json content. Never null.
         */
        @Override
        public void deliverError(@NonNull final NetworkError<ErrorData> error)
        {
            Logger.verbose(RegistrationPiggyback.getTag(), "onError");

            // The order is deliver, then cancel the actual callable, then report. The callable
            // never runs when registration fails.
            final ResponseCallback callback = actualCallable.getCallback();
            if (callback != null)
            {
                callback.deliverError(error);
            }

            actualCallable.cancel();

            final BackendApi backendApi = this.backendApi.get();
            if (backendApi != null)
            {
                backendApi.reportError(error);
            }
        }

        /**
         * Removes the actual callable from the api and submits it again,
         * unless the piggy back has been cancelled.
         * @param ignoredResult The processed result.
         */
        @Override
        public void deliverResult(final ResultType ignoredResult)
        {
            Logger.verbose(RegistrationPiggyback.getTag(), "onSuccess");

            final BackendApi backendApi = this.backendApi.get();
            final RequestExecutor executor = this.executor.get();

            // The callable is removed from the api before it is submitted again, so it is not
            // tracked twice. If the api is gone, it is neither removed nor resubmitted.
            if ((backendApi != null))
            {
                backendApi.removeCallable(actualCallable);

                // If the piggyback was cancelled while registration was in flight, the callable is
                // dropped after removal and never executed.
                if (!registrationPiggyback.isCancelled() && (executor != null))
                {
                    executor.submit(actualCallable, actualCallable.getRequestObject());
                }
            }
        }
    }

    /**
     * App registration update.
     */
    private static class UpdateAppRequest extends RegistrationRequestBase<GenericResultModel>
    {
        /**
         * Weak references mean a collected callback or handler silently skips the onUpdated
         * notification.
         */
        private final WeakReference<RegistrationCallback> registrationCallback;
        private final WeakReference<AppRegistrationManager> registrationHandler;

        UpdateAppRequest(RegistrationPiggyback registrationPiggyback,
                         RegistrationCallback registrationCallback,
                         BackendApi backendApi,
                         AppRegistrationManager registrationHandler,
                         CallbackCallable actualCallable,
                         RequestExecutor executor)
        {
            super(registrationPiggyback, backendApi, actualCallable, executor);
            this.registrationCallback = new WeakReference<>(registrationCallback);
            this.registrationHandler = new WeakReference<>(registrationHandler);
        }

        @Override
        public void deliverError(@NonNull final NetworkError<ErrorData> error)
        {
            Logger.verbose(RegistrationPiggyback.getTag(), "Error when updating app");

            super.deliverError(error);
        }

        @Override
        public void deliverErrorData(@NonNull final ErrorDetails errorData)
        {
            // The tag is RegisterAppRequest's class name even inside UpdateAppRequest, so these
            // log lines cannot be told apart by tag.
            Logger.info(RegisterAppRequest.class.getSimpleName(),
                    "Registration request failed and returned a logout response. This should not happen.");
        }

        @Override
        public void onFailure(final ErrorData error)
        {
            Logger.info(RegisterAppRequest.class.getSimpleName(),
                    "Registration request failed and returned a logout response. This should not happen.");
        }

        @Override
        public void onInvalidAppId()
        {
            Logger.info(UpdateAppRequest.class.getSimpleName(),
                    "Update request failed due to invalid app id. This should not happen.");
        }

        /**
         * Notifies the registration callback, registers for push and
         * continues with the actual request.
         *
         * @param result The processed result.
         */
        @Override
        public void deliverResult(final GenericResultModel result)
        {
            Logger.verbose(RegistrationPiggyback.getTag(),
                    "App information updated successfully");

            final RegistrationCallback callback = this.registrationCallback.get();
            final AppRegistrationManager registrationHandler = this.registrationHandler.get();

            if ((callback != null) && (registrationHandler != null))
            {
                callback.onUpdated(registrationHandler.getAppInfo());
            }

            // Push registration runs even when the callback or handler has been collected.
            RegisterForPushWorker.register(AppContainer.getApplicationContext());

            // Runs last, so listeners see onUpdated before the actual request is resubmitted.
            super.deliverResult(result);
        }
    }

    /**
     * App registration request.
     */
    private static class RegisterAppRequest extends RegistrationRequestBase<IdentifiedItem>
    {
        private final WeakReference<RegistrationCallback> registrationCallback;
        private final WeakReference<AppRegistrationManager> registrationHandler;

        /**
         * Simple constructor, populating all members.
         */
        RegisterAppRequest(@NonNull final RegistrationPiggyback registrationPiggyback,
                           @NonNull final RegistrationCallback registrationCallback,
                           @NonNull final BackendApi backendApi,
                           @NonNull final AppRegistrationManager registrationHandler,
                           @NonNull final CallbackCallable actualCallable,
                           @NonNull final RequestExecutor executor)
        {
            super(registrationPiggyback, backendApi, actualCallable, executor);
            this.registrationCallback = new WeakReference<>(registrationCallback);
            this.registrationHandler = new WeakReference<>(registrationHandler);
        }

        @Override
        public void deliverError(@NonNull final NetworkError<ErrorData> error)
        {
            Logger.verbose(RegistrationPiggyback.getTag(), "Error when reg app");

            super.deliverError(error);
        }

        @Override
        public void deliverErrorData(@NonNull final ErrorDetails errorData)
        {
            Logger.info(RegisterAppRequest.class.getSimpleName(),
                    "Registration request failed and returned a logout response. This should not happen.");
        }

        @Override
        public void onFailure(final ErrorData error)
        {
            Logger.info(RegisterAppRequest.class.getSimpleName(),
                    "Registration request failed and returned a logout response. This should not happen.");
        }

        @Override
        public void onInvalidAppId()
        {
            Logger.info(RegisterAppRequest.class.getSimpleName(),
                    "Registration request failed due to invalid app id. This should not happen.");
        }

        /**
         * Notifies the registration callback and continues with the actual request.
         *
         * @param result The processed result.
         */
        @Override
        public void deliverResult(final IdentifiedItem result)
        {
            Logger.verbose(RegistrationPiggyback.getTag(),
                    "App information registered successfully");

            final RegistrationCallback callback = this.registrationCallback.get();
            final AppRegistrationManager registrationHandler = this.registrationHandler.get();

            if ((callback != null) && (registrationHandler != null))
            {
                // The server result is passed on together with the current app info before the
                // actual request is resubmitted.
                callback.onRegistered(registrationHandler.getAppInfo(), result);
            }

            super.deliverResult(result);
        }
    }
}
