package se.tormevik.washington.net;

import java.util.LinkedHashMap;

import Annotations.NonNull2;
import Annotations.Nullable2;
import app.models.SyncResponse;
import se.tormevik.utilities.net.ApiRequest;
import se.tormevik.utilities.net.ApiRequest2;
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
 * Gateway for all backend calls. The reporting and removal methods at the end are used by the
 * registration piggyback flow.
 */
public interface BackendApi
{
    /**
     * Sends a request with optional headers, url parameters and body.
     *
     * @param callable  The request to send.
     */
    <ResponseType> void sendRequest(
            @NonNull2 final ApiRequest2 callable,
            @Nullable2 final LinkedHashMap<String, String> headers,
            @Nullable2 final LinkedHashMap<String, String> urlParams,
            @Nullable2 final String body,
            @Nullable2 final ResponseCallback<ResponseType, ErrorData> callback,
            @NonNull2 final ResponseParser<ResponseType> parser,
            @Nullable2 final Object taskTag,
            @Nullable2 final ApiRequest.RequestMethod method
    );

    /**
     * Sends a request with optional headers and body.
     *
     * @param callable  The request to send.
     */
    <ResponseType> void sendSimpleRequest(
            @Nullable2 final ApiRequest2 callable,
            @Nullable2 final LinkedHashMap<String, String> headers,
            @Nullable2 final String body,
            @NonNull2 final ResponseCallback<ResponseType, ErrorData> callback,
            @NonNull2 final ResponseParser<ResponseType> parser,
            @Nullable2 final Object taskTag,
            @NonNull2 final ApiRequest.RequestMethod method
    );

    <ResponseType> void sendGetRequest(@NonNull2 final ApiRequest2 callable,
                        @Nullable2 final LinkedHashMap<String, String> headers,
                        @Nullable2 final String body,
                        @Nullable2 final ResponseCallback<ResponseType, ErrorData> callback,
                        @NonNull2 final ResponseParser<ResponseType> parser,
                        @Nullable2 final Object taskTag,
                        @Nullable2 final ApiRequest.RequestMethod method
    );

    <ResponseType> void sendPostRequest(@NonNull2 final ApiRequest2 callable,
                         @Nullable2 final LinkedHashMap<String, String> headers,
                         @Nullable2 final LinkedHashMap<String, String> urlParams,
                         @Nullable2 final String body,
                         @Nullable2 final ResponseCallback<ResponseType, ErrorData> callback,
                         @NonNull2 final ResponseParser<ResponseType> parser,
                         @Nullable2 final Object taskTag,
                         @Nullable2 final ApiRequest.RequestMethod method
    );

    <ResponseType> void sendDeleteRequest(@NonNull2 final ApiRequest2 callable,
                           @Nullable2 final LinkedHashMap<String, String> headers,
                           @Nullable2 final LinkedHashMap<String, String> urlParams,
                           @Nullable2 final String body,
                           @Nullable2 final ResponseCallback<ResponseType, ErrorData> callback,
                           @NonNull2 final ResponseParser<ResponseType> parser,
                           @Nullable2 final Object taskTag,
                           @Nullable2 final ApiRequest.RequestMethod method
    );

    /**
     * Performing a registration call to server.
     *
     * @param appRegistrationRequest    The registration request to perform.
     * @param appInfo                   Device and application information.
     */
    void registerApp(@NonNull2 final ResultCallback<IdentifiedItem> appRegistrationRequest,
                     @NonNull2 final DeviceInfo appInfo, @Nullable2 Object taskTag);

    /**
     * Unlike the other update methods, this takes the app id directly and does not need a
     * DeviceInfo.
     */
    void updateAppInfo(@NonNull2 final String appId,
                       @Nullable2 final String accountId,
                       @Nullable2 final String deviceId,
                       @NonNull2 final ResultCallback<BaseModelExtension> updateRequest,
                       @Nullable2 Object taskTag);

    /**
     * Performing a update registration call to server.
     *
     * @param appUpdateRequest    The registration request to perform.
     * @param appInfo             Device and application information.
     */
    void updateApplication(@NonNull2 final ResultCallback<GenericResultModel> appUpdateRequest,
                           @NonNull2 final DeviceInfo appInfo, @Nullable2 Object taskTag);

    void requestAccountInfo(
            @NonNull2 final String accountId,
            @NonNull2 final ResultCallback<BasicResultModel> accountInfoRequest,
            @Nullable2 Object taskTag
    );

    void fetchAccount(@NonNull2 final String accountId,
                      @NonNull2 final ResultCallback<AreasResultModel> accountInfoRequest,
                      @NonNull2 final Object taskTag);

    void getAccountStatus(@NonNull2 final String accountId,
                          @NonNull2 final ResultCallback<PolygonArea> accountInfoRequest,
                          @NonNull2 final Object taskTag);

    void getBalance(@NonNull2 final String accountNumber,
                    @NonNull2 final ResultCallback<SyncResponse> checkInAndBalanceRequest,
                    @Nullable2 Object taskTag);

    /**
     * Takes no task tag, so the cancel by tag cannot target this call.
     */
    void fetchUpdate(@NonNull2 final String token,
                     @NonNull2 final SecuredCallback<BasicResultModel> fetchStatusRequest);

    void fetchTickets(@NonNull2 String ticketData,
                      @NonNull2 ResultCallback<ImageAsset> deliveryRequest);

    /**
     * Cancels requests submitted with the given tag, which is the requestObject or taskTag passed
     * to the send methods.
     */
    void cancel(@Nullable2 Object tag);

    void storeValue(@NonNull2 final String key, @Nullable2 final Object value);

    void storeInteger(@NonNull2 final String key, @Nullable2 final Integer value);

    @NonNull2
    String getBaseUrl();

    @Nullable2
    LinkedHashMap<String, String> getDefaultHeaders();

    /**
     * Called before a callable is resubmitted, so the api does not keep the earlier instance.
     */
    void removeCallable(@Nullable2 final CancellableCallable callable);

    /**
     * Used for every failure path in the registration flow, including cancellation.
     */
    void reportError(@NonNull2 final NetworkError<ErrorData> detailedError);

}
