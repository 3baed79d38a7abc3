package se.tormevik.washington.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.List;

import app.network.parse.ValidatingResponseParser;
import se.tormevik.utilities.net.ApiRequest;
import se.tormevik.utilities.net.ApiRequestUrl;
import se.tormevik.utilities.net.ParamsBuilder;
import se.tormevik.washington.DateUtils;
import se.tormevik.washington.ticket.data.DeviceKey;
import se.tormevik.washington.ticket.data.DeviceKeyParser;
import se.tormevik.washington.ticket.data.SignedTicketData;
import se.tormevik.washington.ticket.data.SignedTicketDataParser;
import se.tormevik.washington.ticket.data.SyncResultParser;
import se.tormevik.washington.ticket.data.TicketSyncResult;
import se.tormevik.washington.ticket.data.TicketsList;
import se.tormevik.washington.ticket.data.TicketsListParser;
import se.tormevik.washington.ticket.data.TicketsRequest;
import se.tormevik.washington.ticket.sync.SyncType;

/**
 * API Class whose methods map 1-1 to calls to the ticket endpoints on the server.
 */
public class TicketApi
{
    private static final String ACCOUNT_TOKEN_KEY = "myAccountToken";
    private static final String CLIENT_TIME_KEY = "clientTime";
    private static final String ACTIVATED_KEY = "activated";
    private static final String ACTIVE_KEY = "active";
    private static final String CONSUMED_KEY = "consumed";
    private static final String ACCOUNT_KEY = "account";
    private static final String REASON_KEY = "reason";
    private static final String CACHE_TAG_KEY = "cacheTag";

    private final BackendApi backendApi;

    /**
     * One parser instance per endpoint is reused across every call on this api.
     */
    private ValidatingResponseParser<TicketSyncResult> syncCache;
    private ValidatingResponseParser<TicketsList> ticketListCache;
    private ValidatingResponseParser<SignedTicketData> signedTicketCache;
    private ValidatingResponseParser<DeviceKey> deviceKeyCache;

    public TicketApi(@NonNull final BackendApi backendApi)
    {
        this.backendApi = backendApi;

        syncCache = new ValidatingResponseParser<>(new SyncResultParser());
        ticketListCache = new ValidatingResponseParser<>(new TicketsListParser());
        signedTicketCache = new ValidatingResponseParser<>(new SignedTicketDataParser());
        deviceKeyCache = new ValidatingResponseParser<>(new DeviceKeyParser());
    }

    private String buildUrl(@NonNull TicketEndpoint type)
    {
        // Plain concatenation, so the base URL needs a trailing '/' to form a valid path.
        return backendApi.getBaseUrl() + type.getPath();
    }

    /**
     * Simple cancel wrapper, for interface simplicity.
     *
     * @param taskTag   The tag identifying the call, e.g. the initiating activity.
     */
    public void cancel(Object taskTag)
    {
        backendApi.cancel(taskTag);
    }

    /**
     * Method for performing a sync request.
     *
     * @param accountToken      Optional string, identifying the current account.
     * @param nowDate           The time to syncronize.
     * @param requestObject          The object identifying the caller/receiver.
     * @param nbrActiveTickets  For server comparison, the present number of active tickets.
     * @param nbrUnusedTickets  For server comparison, the present number of unused tickets.
     * @param nbrUsedTickets    For server comparison, the present number of tickets.
     * @param syncReason        The reason this sync call is made.
     * @param cacheTag          Optional string, identifying the server cache.
     */
    public void syncTickets(final SecuredCallback<TicketSyncResult> syncCallback,
                            final String accountToken,
                            Date nowDate,
                            @NonNull final Object requestObject,
                            int nbrActiveTickets,
                            int nbrUnusedTickets,
                            int nbrUsedTickets,
                            @NonNull SyncType syncReason,
                            @Nullable String cacheTag)
    {
        final ParamsBuilder paramsBuilder = new ParamsBuilder()
                .put(CLIENT_TIME_KEY, DateUtils.formatIsoDateTime(nowDate))
                .put(ACTIVATED_KEY, Integer.toString(nbrActiveTickets))
                .put(ACTIVE_KEY, Integer.toString(nbrUnusedTickets))
                .put(CONSUMED_KEY, Integer.toString(nbrUsedTickets))
                .put(ACCOUNT_KEY, Boolean.toString((accountToken != null) && !accountToken.isEmpty()))
                .put(REASON_KEY, syncReason.toString());

        // The cache tag is omitted entirely when null; an empty string is still sent.
        if (cacheTag != null)
        {
            paramsBuilder.put(CACHE_TAG_KEY, cacheTag);
        }

        // Uses sendPostRequest but with method GET, so the params go as URL parameters with no
        // body.
        this.backendApi.sendPostRequest(new WildcardUrlConfig(buildUrl(TicketEndpoint.TICKET_SYNC)),
                (accountToken == null) ? null
                        : new ParamsBuilder().put(ACCOUNT_TOKEN_KEY, accountToken).build(),
                paramsBuilder.build(),
                null,
                syncCallback,
                syncCache,
                requestObject, ApiRequest.RequestMethod.GET);
    }

    /**
     * Method for retrieving the actual ticket data from the server.
     *
     * @param token             Optional string, identifying the current account.
     * @param validTicketIds    The unique ids identifying the tickets to retrieve details for.
     * @param requestObject          The object identifying the caller/receiver.
     */
    public void getTickets(@NonNull final SecuredCallback<TicketsList> ticketCallback,
                           @Nullable final String token,
                           @NonNull final List<String> validTicketIds,
                           @Nullable final Object requestObject)
    {
        final TicketsRequest ticketsRequest = new TicketsRequest(validTicketIds);
        // HTML escaping is disabled so ids containing characters like '<' or '=' are serialized
        // literally.
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        final String content = gson.toJson(ticketsRequest);

        this.backendApi.sendPostRequest(new WildcardUrlConfig(buildUrl(TicketEndpoint.TICKET)),
                token == null ? null
                        : new ParamsBuilder().put(ACCOUNT_TOKEN_KEY, token).build(),
                null,
                content, ticketCallback, ticketListCache, requestObject,
                ApiRequest.RequestMethod.POST);
    }

    /**
     * Method for calling the server, retrieving data for the selected signed ticket.
     *
     * @param token         Optional string, identifying the current account.
     * @param ticketId      The Mtb unique id for the signed ticket.
     * @param requestObject      The object identifying the caller/receiver.
     * @param isBundle      Flag telling if the ticket is a bundle.
     */
    public void getSignedTicket(final SecuredCallback<SignedTicketData> ticketCallback,
                                final String token,
                                final String ticketId,
                                final boolean isBundle,
                                @NonNull final Object requestObject)
    {
        // The endpoint path has a %s placeholder that is filled with ticketId. A null id is
        // formatted as the text "null".
        this.backendApi.sendPostRequest(new ApiRequestUrl(String.format(
                        (isBundle ? buildUrl(TicketEndpoint.SIGNED_MTB_BUNDLE)
                                : buildUrl(TicketEndpoint.SIGNED_MTB_TICKET)), ticketId)),
                (token == null ? null
                        : new ParamsBuilder().put(ACCOUNT_TOKEN_KEY, token).build()),
                null,
                null,
                ticketCallback, signedTicketCache, requestObject, ApiRequest.RequestMethod.POST);
    }

    /**
     * Method for calling the server, retrieving the device key.
     *
     * @param ticketCallback    The object receiving the result of the device key request.
     * @param requestObject     The object identifying the caller/receiver.
     */
    public void getDeviceKey(final SecuredCallback<DeviceKey> ticketCallback,
                             @NonNull final Object requestObject)
    {
        this.backendApi.sendGetRequest(new ApiRequestUrl(buildUrl(TicketEndpoint.DEVICE_KEY)),
                null,
                null,
                ticketCallback, deviceKeyCache, requestObject, ApiRequest.RequestMethod.GET);
    }

    /**
     * Valid ticket endpoints.
     */
    private enum TicketEndpoint
    {
        // NOTE - use %s to place a unique id placeholder in the assigned endpoint.
        TICKET_SYNC("v1/application/*/ticketsync"),
        TICKET("v2/application/*/ticket"),
        SIGNED_MTB_TICKET("v1/Ticket/%s/SignedMtb"),
        SIGNED_MTB_BUNDLE("v1/Bundle/%s/SignedMtb"),
        /**
         * Paths containing %s must be passed through String.format with the id before sending.
         */
        DEVICE_KEY("v1/Application/Key");

        /**
         * The server endpoint path, relative to the base server url.
         */
        private final String mPath;

        /**
         * Each endpoint is defined by its path on the server.
         */
        TicketEndpoint(String path)
        {
            this.mPath = path;
        }

        /**
         * Getter for endpoint path.
         */
        String getPath()
        {
            return mPath;
        }
    }
}
