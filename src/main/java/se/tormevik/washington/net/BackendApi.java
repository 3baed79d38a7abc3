/*
 * Declares the client's single gateway to the server: generic senders that take a URL, optional
 * headers, URL parameters and body, a parser that turns the reply into a typed result, a callback,
 * a task tag and a request method, plus named calls for registration, account, balance and ticket
 * data. Callers such as the ticket API build the URL from getBaseUrl() plus a relative path and
 * pass the method explicitly, so the ticket sync goes through sendPostRequest with GET. The task
 * tag groups requests so that cancel(tag) can stop them later. The registration piggyback relies
 * on registerApp, updateApplication, removeCallable and reportError to run a registration call
 * ahead of another request.
 */
package se.tormevik.washington.net;

import java.util.LinkedHashMap;

import app.models.SyncResponse;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import se.tormevik.utilities.net.ApiRequest;
import se.tormevik.utilities.net.ApiRequestUrl;
import se.tormevik.utilities.net.CancellableCallable;
import se.tormevik.utilities.net.NetworkError;
import se.tormevik.utilities.net.ResponseCallback;
import se.tormevik.utilities.net.ResponseParser;
import se.tormevik.washington.data.model.AreasResultModel;
import se.tormevik.washington.data.model.BaseModelExtension;
import se.tormevik.washington.data.model.BasicResultModel;
import se.tormevik.washington.data.model.DeviceInfo;
import se.tormevik.washington.data.model.ErrorData;
import se.tormevik.washington.data.model.GenericResultModel;
import se.tormevik.washington.data.model.IdentifiedItem;
import se.tormevik.washington.data.model.ImageAsset;
import se.tormevik.washington.data.model.PolygonArea;

/**
 * Results of the named calls arrive through ResultCallback, whose getDomainError returns the error
 * field when the result is a BaseResultDataModel, so a reply that parsed can still be treated as a
 * failure.
 */
public interface BackendApi
{
    /**
     * Sends a request with optional headers, url parameters and body.
     *
     * @param callable  The request to send.
     */
    <ResponseType> void sendRequest(
            @NotNull final ApiRequestUrl callable,
            @Nullable final LinkedHashMap<String, String> headers,
            @Nullable final LinkedHashMap<String, String> urlParams,
            @Nullable final String body,
            @Nullable final ResponseCallback<ResponseType, ErrorData> callback,
            @NotNull final ResponseParser<ResponseType> parser,
            @Nullable final Object taskTag,
            @Nullable final ApiRequest.RequestMethod method
    );

    /**
     * Sends a request with optional headers and body.
     *
     * @param callable  The request to send.
     */
    <ResponseType> void sendSimpleRequest(
            @Nullable final ApiRequestUrl callable,
            @Nullable final LinkedHashMap<String, String> headers,
            @Nullable final String body,
            @NotNull final ResponseCallback<ResponseType, ErrorData> callback,
            @NotNull final ResponseParser<ResponseType> parser,
            @Nullable final Object taskTag,
            @NotNull final ApiRequest.RequestMethod method
    );

    <ResponseType> void sendGetRequest(@NotNull final ApiRequestUrl callable,
                        @Nullable final LinkedHashMap<String, String> headers,
                        @Nullable final String body,
                        @Nullable final ResponseCallback<ResponseType, ErrorData> callback,
                        @NotNull final ResponseParser<ResponseType> parser,
                        @Nullable final Object taskTag,
                        @Nullable final ApiRequest.RequestMethod method
    );

    <ResponseType> void sendPostRequest(@NotNull final ApiRequestUrl callable,
                         @Nullable final LinkedHashMap<String, String> headers,
                         @Nullable final LinkedHashMap<String, String> urlParams,
                         @Nullable final String body,
                         @Nullable final ResponseCallback<ResponseType, ErrorData> callback,
                         @NotNull final ResponseParser<ResponseType> parser,
                         @Nullable final Object taskTag,
                         @Nullable final ApiRequest.RequestMethod method
    );

    <ResponseType> void sendDeleteRequest(@NotNull final ApiRequestUrl callable,
                           @Nullable final LinkedHashMap<String, String> headers,
                           @Nullable final LinkedHashMap<String, String> urlParams,
                           @Nullable final String body,
                           @Nullable final ResponseCallback<ResponseType, ErrorData> callback,
                           @NotNull final ResponseParser<ResponseType> parser,
                           @Nullable final Object taskTag,
                           @Nullable final ApiRequest.RequestMethod method
    );

    /**
     * Performing a registration call to server.
     *
     * @param appRegistrationRequest    The registration request to perform.
     * @param appInfo                   Device and application information.
     */
    void registerApp(@NotNull final ResultCallback<IdentifiedItem> appRegistrationRequest,
                     @NotNull final DeviceInfo appInfo, @Nullable Object taskTag);

    /**
     * Only the app id is required; the account and device ids are nullable.
     */
    void updateAppInfo(@NotNull final String appId,
                       @Nullable final String accountId,
                       @Nullable final String deviceId,
                       @NotNull final ResultCallback<BaseModelExtension> updateRequest,
                       @Nullable Object taskTag);

    /**
     * Performing a update registration call to server.
     *
     * @param appUpdateRequest    The registration request to perform.
     * @param appInfo             Device and application information.
     */
    void updateApplication(@NotNull final ResultCallback<GenericResultModel> appUpdateRequest,
                           @NotNull final DeviceInfo appInfo, @Nullable Object taskTag);

    void requestAccountInfo(
            @NotNull final String accountId,
            @NotNull final ResultCallback<BasicResultModel> accountInfoRequest,
            @Nullable Object taskTag
    );

    void fetchAccount(@NotNull final String accountId,
                      @NotNull final ResultCallback<AreasResultModel> accountInfoRequest,
                      @NotNull final Object taskTag);

    void getAccountStatus(@NotNull final String accountId,
                          @NotNull final ResultCallback<PolygonArea> accountInfoRequest,
                          @NotNull final Object taskTag);

    void getBalance(@NotNull final String accountNumber,
                    @NotNull final ResultCallback<SyncResponse> checkInAndBalanceRequest,
                    @Nullable Object taskTag);

    /**
     * Errors on this call are first offered to the security manager of the SecuredCallback, and
     * the subclass's handleError runs only when that manager does not handle them; unlike most
     * calls here, it takes no task tag.
     */
    void fetchUpdate(@NotNull final String token,
                     @NotNull final SecuredCallback<BasicResultModel> fetchStatusRequest);

    void fetchTickets(@NotNull String ticketData,
                      @NotNull ResultCallback<ImageAsset> deliveryRequest);

    /**
     * The tag is the object passed as taskTag to the senders; the registration piggyback passes
     * the request object of the callable it precedes as the tag of its registration call.
     */
    void cancel(@Nullable Object tag);

    void storeValue(@NotNull final String key, @Nullable final Object value);

    void storeInteger(@NotNull final String key, @Nullable final Integer value);

    @NotNull
    String getBaseUrl();

    @Nullable
    LinkedHashMap<String, String> getDefaultHeaders();

    /**
     * After a successful registration or update, the piggyback removes the waiting callable here
     * before submitting it again to the executor, unless the piggyback was cancelled.
     */
    void removeCallable(@Nullable final CancellableCallable callable);

    /**
     * The piggyback calls this for certificate, network and execution errors, for failed
     * registration replies, and on cancel with an EXECUTION_ERROR whose other fields are all null.
     */
    void reportError(@NotNull final NetworkError<ErrorData> detailedError);

}
