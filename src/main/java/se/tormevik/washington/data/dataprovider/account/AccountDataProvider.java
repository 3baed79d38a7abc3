/*
 * Wraps the account calls of AccountApi. Each public method builds an anonymous
 * ErrorMappingDataProvider and passes it, with an optional request tag, to one AccountApi call.
 * That provider forwards a successful result to the caller's ResultHandler and knows how to
 * re-issue its own request. Every provider shares this instance's StopConverter and
 * ApiResponseHandler. Several methods first hand the tag to the API's cancelRequest before
 * starting the new call. Only syncAccount touches shared state, writing its result into the
 * session repository before the caller is notified.
 */
package se.tormevik.washington.data.dataprovider.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import app.account.model.CreateAccountRequestBodyModel;
import app.account.model.LoginResult;
import app.converter.StopConverter;

import se.tormevik.washington.data.dataprovider.ErrorMappingDataProvider;
import se.tormevik.washington.data.dataprovider.TicketRepository;
import se.tormevik.washington.data.model.BasicResultModel;
import se.tormevik.washington.data.model.ContactActionData;
import se.tormevik.washington.injection.AppContainer;
import se.tormevik.washington.net.AccountApi;
import se.tormevik.washington.net.ApiResponseHandler;
import se.tormevik.washington.utils.Base64Utils;
import se.tormevik.washington.view.ResultHandler;

public class AccountDataProvider {
    private final ApiResponseHandler securityManager;
    /**
     * Created once per instance in the constructor and handed to every provider this class builds.
     */
    private final StopConverter executor;
    private final AccountApi backendApi;
    /**
     * Fetched from AppContainer when the instance is created, before the constructor body runs;
     * only syncAccount writes into it.
     */
    private final TicketRepository session = AppContainer.getAppDataStorageProvider();

    public AccountDataProvider(AccountApi myAccountBackendApi, final ApiResponseHandler appSecurityManager) {
        this.backendApi = myAccountBackendApi;
        executor = new StopConverter();
        securityManager = appSecurityManager;
    }

    /**
     * Used from inside the anonymous providers, through AccountDataProvider.this, to reach the
     * session.
     */
    static TicketRepository getSession(AccountDataProvider provider) {
        return provider.session;
    }

    /**
     * Used by the retry of register and sendContactRequest to re-send through the same API object.
     */
    static AccountApi getBackendApi(AccountDataProvider provider) {
        return provider.backendApi;
    }

    /**
     * Sends the email to the API's bindTicketsToAccount. A retry runs this whole method again with
     * the same arguments, so each attempt gets a fresh provider.
     */
    public void loadAccount(@NonNull final String email, final @NonNull ResultHandler<LoginResult> resultHandler, @Nullable final Object requestObject) {
        ErrorMappingDataProvider<LoginResult, LoginResult> provider = new ErrorMappingDataProvider<LoginResult, LoginResult>(resultHandler, executor, securityManager) {
            @Override
            public void deliverResult(@NonNull final LoginResult result) {
                resultHandler.onSuccess(result);
            }

            @Override
            public void retry() {
                loadAccount(email, resultHandler, requestObject);
            }
        };

        backendApi.bindTicketsToAccount(email, provider, requestObject);
    }

    /**
     * Only passes the tag to the API's cancelRequest and starts no call of its own. The other
     * methods use it to clear an earlier call made under the same tag.
     */
    public void submitRequest(@Nullable Object requestObject) {
        backendApi.cancelRequest(requestObject);
    }


    /**
     * Cancels by tag only when a tag is given. It then sends the new password, the current
     * password and the email to changePasswordAfterReset.
     */
    public void updateContact(final @NonNull ResultHandler<Object> resultHandler, @NonNull final String password, @NonNull final String currentPassword, @NonNull final String email, @Nullable final Object requestObject) {
        if (requestObject != null) {
            submitRequest(requestObject);
        }

        ErrorMappingDataProvider<BasicResultModel, Object> provider = new ErrorMappingDataProvider<BasicResultModel, Object>(resultHandler, executor, securityManager) {
            @Override
            public void retry() {
                updateContact(resultHandler, password, currentPassword, email, requestObject);
            }

            @Override
            public void deliverResult(@NonNull final BasicResultModel result) {
                resultHandler.onSuccess(result);
            }
        };

        backendApi.changePasswordAfterReset(password, currentPassword, email, provider, requestObject);
    }

    /**
     * The first and last names may be null, while phone, email and password are required.
     */
    public void register(final ResultHandler<Object> resultHandler, @Nullable String firstName, @Nullable String lastName, @NonNull String phoneNumber, @NonNull String email, @NonNull String password, @Nullable final Object requestObject) {

        // The password is Base64-encoded once here. The built body is reused by retry, so a retry
        // neither re-encodes the password nor rebuilds the body.
        final CreateAccountRequestBodyModel requestBody = new CreateAccountRequestBodyModel(firstName, lastName, phoneNumber, email, Base64Utils.encodeBase64(password));

        ErrorMappingDataProvider<BasicResultModel, Object> provider = new ErrorMappingDataProvider<BasicResultModel, Object>(resultHandler, executor, securityManager) {
            @Override
            public void retry() {
                // Re-issues createAccount with this same provider instead of calling register
                // again, so no new provider is built.
                getBackendApi(AccountDataProvider.this).createAccount(requestBody, this, requestObject);
            }

            @Override
            public void deliverResult(@NonNull final BasicResultModel result) {
                resultHandler.onSuccess(result);
            }
        };

        backendApi.createAccount(requestBody, provider, requestObject);
    }

    /**
     * Passes the tag to cancelRequest every time, even when it is null, unlike updateContact. The
     * request itself goes to the API's deleteAccount with the email.
     */
    public void fetchOrders(final @NonNull ResultHandler<Object> resultHandler, @NonNull final String email, @Nullable final Object requestObject) {
        submitRequest(requestObject);

        ErrorMappingDataProvider<BasicResultModel, Object> provider = new ErrorMappingDataProvider<BasicResultModel, Object>(resultHandler, executor, securityManager) {
            @Override
            public void retry() {
                fetchOrders(resultHandler, email, requestObject);
            }

            @Override
            public void deliverResult(@NonNull final BasicResultModel result) {
                resultHandler.onSuccess(result);
            }
        };

        backendApi.deleteAccount(email, provider, requestObject);
    }

    /**
     * Passes the email, password and active flag to the API's login. No tag is cancelled first.
     */
    public void updatePreference(@NonNull final String email, @NonNull final String password, final boolean active, final @NonNull ResultHandler<LoginResult> resultHandler, @Nullable final Object requestObject) {
        ErrorMappingDataProvider<LoginResult, LoginResult> provider = new ErrorMappingDataProvider<LoginResult, LoginResult>(resultHandler, executor, securityManager) {
            @Override
            public void deliverResult(@NonNull final LoginResult result) {
                resultHandler.onSuccess(result);
            }

            @Override
            public void retry() {
                updatePreference(email, password, active, resultHandler, requestObject);
            }
        };

        backendApi.login(email, password, active, provider, requestObject);
    }

    /**
     * Sends the email and message to the API's resetPassword, after cancelling the tag if one is
     * given.
     */
    public void confirmEmail(final @NonNull ResultHandler<Object> resultHandler, @NonNull final String email, @NonNull final String message, @Nullable Object requestObject) {
        if (requestObject != null) {
            submitRequest(requestObject);
        }

        ErrorMappingDataProvider<BasicResultModel, Object> provider = new ErrorMappingDataProvider<BasicResultModel, Object>(resultHandler, executor, securityManager) {
            @Override
            public void retry() {
                // Retry passes the same tag, so the retried call can still be cancelled with it.
                confirmEmail(resultHandler, email, message, requestObject);
            }

            @Override
            public void deliverResult(@NonNull final BasicResultModel result) {
                resultHandler.onSuccess(result);
            }
        };

        backendApi.resetPassword(email, message, provider, requestObject);
    }

    /**
     * Always cancels the tag first, then passes the phone and email to validateResetToken.
     */
    public void removeItem(final @NonNull ResultHandler<Object> resultHandler, @NonNull final String phone, @NonNull final String email, @Nullable final Object requestObject) {
        submitRequest(requestObject);

        ErrorMappingDataProvider<BasicResultModel, Object> provider = new ErrorMappingDataProvider<BasicResultModel, Object>(resultHandler, executor, securityManager) {
            @Override
            public void retry() {
                removeItem(resultHandler, phone, email, requestObject);
            }

            @Override
            public void deliverResult(@NonNull final BasicResultModel result) {
                resultHandler.onSuccess(result);
            }
        };

        backendApi.validateResetToken(phone, email, provider, requestObject);
    }

    /**
     * Cancels the tag if one is given, then sends the serialized body to the API's confirmEmail.
     */
    public void sendContactRequest(@NonNull final String contactAction, @NonNull final String crmGuid, @NonNull final String linkId, final @NonNull ResultHandler<LoginResult> resultHandler, @Nullable final Object requestObject) {
        if (requestObject != null) {
            submitRequest(requestObject);
        }

        // Serialize the contact action as the request body
        final String contactData = new Gson().toJson(new ContactActionData(contactAction, crmGuid, linkId));

        ErrorMappingDataProvider<LoginResult, LoginResult> provider = new ErrorMappingDataProvider<LoginResult, LoginResult>(resultHandler, executor, securityManager) {
            @Override
            public void deliverResult(@NonNull final LoginResult result) {
                resultHandler.onSuccess(result);
            }

            @Override
            public void retry() {
                // Reuses the JSON already built and this same provider. The tag is not cancelled
                // again on retry.
                getBackendApi(AccountDataProvider.this).confirmEmail(contactData, this, requestObject);
            }
        };

        backendApi.confirmEmail(contactData, provider, requestObject);
    }

    /**
     * Sends the email to validateToken. On success it updates shared session state as well as
     * notifying the caller.
     */
    public void syncAccount(@NonNull final String email, final @NonNull ResultHandler<LoginResult> resultHandler, @Nullable final Object requestObject) {
        ErrorMappingDataProvider<LoginResult, LoginResult> provider = new ErrorMappingDataProvider<LoginResult, LoginResult>(resultHandler, executor, securityManager) {
            @Override
            public void deliverResult(@NonNull final LoginResult result) {

                // Store the result in the session before passing it on
                final TicketRepository sessionRepository = getSession(AccountDataProvider.this);
                // If updatePaymentInfo throws, onSuccess is never reached.
                sessionRepository.updatePaymentInfo(result);

                resultHandler.onSuccess(result);
            }

            @Override
            public void retry() {
                syncAccount(email, resultHandler, requestObject);
            }
        };

        backendApi.validateToken(email, provider, requestObject);
    }
}
