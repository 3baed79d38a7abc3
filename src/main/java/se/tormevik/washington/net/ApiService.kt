/*
 * Declares the app's HTTP endpoints as a Retrofit interface: each suspend function stands for one
 * request, built from path placeholders, query parameters, headers and a converted body. Path
 * templates live as constants in the companion object, and the annotations refer to them. Calls
 * that carry a `myAccountToken` header take it as nullable, and Retrofit leaves the header out
 * when it is null. Every method returns the raw `Response`, so a non-2xx status does not throw;
 * callers check `isSuccessful` and read `body()`, which is null on error. Network failures are
 * thrown from the suspend call instead.
 */
package se.tormevik.washington.net

import account.LoginBody
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.data.model.BoBBundleResponseDataModel
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.BoBParticipantsProductManifestRequest
import se.tormevik.washington.data.model.BoBProductsRequestFilter
import se.tormevik.washington.data.model.BoBProductsResponse
import se.tormevik.washington.data.model.BoBPurchaseDataRequest
import se.tormevik.washington.data.model.CategoryListModel
import se.tormevik.washington.data.model.ChallengeResponse
import se.tormevik.washington.data.model.GenericResultModel
import se.tormevik.washington.data.model.IdentifiedItem
import se.tormevik.washington.data.model.ImageAsset
import se.tormevik.washington.data.model.ImageRequestBody
import se.tormevik.washington.data.model.InitiateBundlePurchaseResponseDataModel
import se.tormevik.washington.data.model.LendTicketRequest
import se.tormevik.washington.data.model.AuthSession
import se.tormevik.washington.data.model.LentTicketModel
import se.tormevik.washington.data.model.LoanInfo
import se.tormevik.washington.data.model.MailReceiptRequest
import se.tormevik.washington.data.model.NormalizedNumberResult
import se.tormevik.washington.data.model.ReceivedBundlesRequest
import se.tormevik.washington.data.model.ReturnedTicketModel
import se.tormevik.washington.data.model.RouteLinkStopDataModel
import se.tormevik.washington.data.model.RoutePassingDataModel
import se.tormevik.washington.data.model.SearchStopAreasResult
import se.tormevik.washington.data.model.SearchTravelPointsResult
import se.tormevik.washington.data.model.TicketAddons
import se.tormevik.washington.data.model.TransportLeg
import se.tormevik.washington.data.model.UserAgreement
import se.tormevik.washington.data.model.ValidateMobileNumberRequest
import se.tormevik.washington.data.model.vouchers.VoucherListResponse
import se.tormevik.washington.data.model.vouchers.VoucherResponse
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.data.BundlesList
import se.tormevik.washington.ticket.data.BundlesRequest
import se.tormevik.washington.ticket.data.ResourceSyncResult
import se.tormevik.washington.ticket.data.TicketsList
import se.tormevik.washington.ticket.data.TicketsRequest
import se.tormevik.washington.view.model.FinaliseBundlePurchaseRequest
import se.tormevik.washington.view.model.InitiateBundlePurchaseRequest
import se.tormevik.washington.view.model.PurchaseHistoryDataModel
import verify.VerifyPurchaseModel

/**
 * Retrofit implements this at runtime from the annotations. Every parameter must carry a Retrofit
 * annotation, or the interface is rejected when it is created.
 */
interface ApiService {

    /**
     * `resourceId` is URL-encoded into `{resourceId}`, so a "/" inside the id becomes %2F rather
     * than a new path segment.
     */
    @GET(resourceLoanInfoPath)
    suspend fun getResourceLoanInfo(
        @Path("resourceId") resourceId: String,
        @Header("myAccountToken") myAccountToken: String?
    ): Response<LoanInfo>

    /**
     * The converter the Retrofit instance is built with serializes `LendTicketRequest` into the
     * request body.
     */
    @POST(ticketLendPath)
    suspend fun lendTicket(
        @Path("ticketId") ticketId: String,
        @Body lendTicketRequest: LendTicketRequest,
        @Header("myAccountToken") myAccountToken: String?
    ): Response<LentTicketModel>

    @POST(ticketAddonsPath)
    suspend fun getTicketAddons(
        @Path("ticketId") ticketId: String,
        @Query("ticketOffersIssued") ticketOffersIssued: String?,
        @Query("lat") lat: String?,
        @Query("lon") lon: String?,
        @Query("diameter") diameter: String?
    ): Response<TicketAddons>


    /**
     * This is a POST with no body, so Retrofit sends an empty one; only the ticket id and the
     * optional token identify the request.
     */
    @POST(ticketReturnPath)
    suspend fun returnTicket(
        @Path("ticketId") ticketId: String,
        @Header("myAccountToken") myAccountToken: String?
    ): Response<ReturnedTicketModel>

    /**
     * Gets a collection of active tickets, activated tickets and/or used tickets.
     */
    @GET(syncAllResourcesPath)
    suspend fun syncAllResources(
        @Header("myAccountToken") myAccountToken: String?,
        @Path("appId") appId: String,
        @Query("clientTime") clientTime: String,
        @Query("active") unusedTicketsCount: Int,
        @Query("activated") activatedTicketsCount: Int,
        @Query("consumed") usedTicketsCount: Int,
        @Query("reason") reason: String,
        @Query("account") isAccount: Boolean
    ): Response<ResourceSyncResult>

    /**
     * Like [syncAllResources], but for the active resources only and with the client's cache tag.
     */
    @GET(syncActiveResourcesPath)
    suspend fun syncActiveResources(
        @Header("myAccountToken") myAccountToken: String?,
        @Path("appId") appId: String,
        @Query("clientTime") clientTime: String,
        @Query("active") unusedTicketsCount: Int,
        @Query("activated") activatedTicketsCount: Int,
        @Query("consumed") usedTicketsCount: Int,
        @Query("reason") reason: String,
        @Query("account") isAccount: Boolean,
        @Query("cacheTag") cacheTag: String?,
    ): Response<ResourceSyncResult>

    /**
     * Posts a `BundlesRequest` under the application id and returns the matching `BundlesList`.
     */
    @POST(bundlePath)
    suspend fun fetchBundles(
        @Header("myAccountToken") myAccountToken: String?,
        @Path("appId") appId: String,
        @Body ticketsRequest: BundlesRequest
    ): Response<BundlesList>

    /**
     * This mirrors `fetchBundles` but targets the v2 ticket path with a `TicketsRequest` body.
     */
    @POST(ticketsPath)
    suspend fun fetchTickets(
        @Header("myAccountToken") myAccountToken: String?,
        @Path("appId") appId: String,
        @Body ticketsRequest: TicketsRequest
    ): Response<TicketsList>

    /**
     * Every value is an optional string and is omitted when null, so numeric screen data must be
     * formatted by the caller. The result's `IdentifiedItem` carries the identity the server
     * assigns.
     */
    @POST(applicationPath)
    suspend fun registerApplication(
        @Query("platform") platform: String?,
        @Query("modelName") modelName: String?,
        @Query("appVersion") appVersion: String?,
        @Query("osVersion") osVersion: String?,
        @Query("osVersionExtra") osVersionExtra: String?,
        @Query("appBuildVersion") appBuildVersion: String?,
        @Query("deviceId") deviceId: String?,
        @Query("heightPx") heightPx: String?,
        @Query("widthPx") widthPx: String?,
        @Query("dpiX") dpiX: String?,
        @Query("dpiY") dpiY: String?,
        @Query("dpiBucket") dpiBucket: String?,
        @Query("clientGuid") clientGuid: String?,
        @Query("hash") hash: String?
    ): Response<IdentifiedItem>

    /**
     * This uses the same path as `registerApplication` but with PUT. It sends no `clientGuid` or
     * `hash`, and it adds `screenBrightness` as a nullable Int, which is formatted with
     * `toString()`.
     */
    @PUT(applicationPath)
    suspend fun updateApplication(
        @Query("platform") platform: String?,
        @Query("modelName") modelName: String?,
        @Query("appVersion") appVersion: String?,
        @Query("osVersion") osVersion: String?,
        @Query("osVersionExtra") osVersionExtra: String?,
        @Query("appBuildVersion") appBuildVersion: String?,
        @Query("deviceId") deviceId: String?,
        @Query("heightPx") heightPx: String?,
        @Query("widthPx") widthPx: String?,
        @Query("dpiX") dpiX: String?,
        @Query("dpiY") dpiY: String?,
        @Query("dpiBucket") dpiBucket: String?,
        @Query("screenBrightness") screenBrightness: Int?
    ): Response<GenericResultModel>

    /**
     * The Boolean is sent as the text "true" or "false".
     */
    @GET(purchaseHistoryPath)
    suspend fun getPurchaseHistory(
        @Header("myAccountToken") myAccountToken: String?,
        @Query("accessibility") accessibility: Boolean
    ): Response<PurchaseHistoryDataModel>

    /**
     * Takes no parameters and sends no token, so the agreement is fetched the same way for every
     * user.
     */
    @GET(userAgreementPath)
    suspend fun getUserAgreement(): Response<UserAgreement>


    /**
     * A null `searchString` drops the `name` parameter entirely rather than sending an empty
     * value.
     */
    @GET(pointsPath)
    suspend fun searchPoints(
        @Query("name") searchString: String?
    ): Response<SearchTravelPointsResult>

    /**
     * This has the same query shape as `searchPoints` but a different path and result type.
     */
    @GET(stopAreasPath)
    suspend fun searchStopAreas(
        @Query("name") searchString: String?
    ): Response<SearchStopAreasResult>


    /**
     * The body is returned as an untyped `JsonObject`, so parsing the offers is left to the
     * caller.
     */
    @GET(ticketOfferPath)
    suspend fun getTicketOffers(): Response<JsonObject>

    /**
     * Each map entry becomes one query parameter, in the map's iteration order. For example,
     * {"a"="1","b"="2"} yields `?a=1&b=2`.
     */
    @GET(stopAreasProposalPath)
    suspend fun getStopAreasProposal(
        @QueryMap queryMap: Map<String, String>
    ): Response<TransportLeg>

    /**
     * Returns a `BoBProductsRequestFilter`, the same type `getBoBProducts` takes as its body, so
     * the result can be posted on as that request.
     */
    @POST(bobPurchaseDataPath)
    suspend fun getBoBPurchaseData(@Body boBPurchaseDataRequest: BoBPurchaseDataRequest): Response<BoBProductsRequestFilter>

    @POST(accountVouchersPath)
    suspend fun addVouchersToAccount(
        @Path("travellerId") travellerId: String,
        @Header("myAccountToken") myAccountToken: String?,
        @Body voucherIdsMap: Map<String, @JvmSuppressWildcards List<String>>
    ): Response<BasicResultModel>

    /**
     * This has the same map shape as `addVouchersToAccount`, but it has no traveller path or token
     * header.
     */
    @POST(syncLocalVouchersPath)
    suspend fun syncVouchers(@Body voucherIdsMap: Map<String, @JvmSuppressWildcards List<String>>): Response<VoucherListResponse>

    /**
     * `Map<String, String>` needs no wildcard suppression, because Kotlin emits no wildcard for
     * the final type `String`.
     */
    @POST(voucherRedeemPath)
    suspend fun redeemVoucher(
        @Path("byCodeOrId") byCodeOrId: String,
        @Header("myAccountToken") myAccountToken: String?,
        @Body voucherIdsMap: Map<String, String>
    ): Response<VoucherResponse>

    /**
     * This shares `accountVouchersPath` with `addVouchersToAccount`; the HTTP method alone tells
     * them apart.
     */
    @GET(accountVouchersPath)
    suspend fun getMyAccountVouchers(
        @Path("travellerId") travellerId: String,
        @Header("myAccountToken") myAccountToken: String?
    ): Response<VoucherListResponse>

    /**
     * The Boolean goes out as "true" or "false" in `darkTheme`.
     */
    @GET(lineTypeFiltersPath)
    suspend fun getLineTypeFilters(@Query("darkTheme") darkTheme: Boolean): Response<CategoryListModel>

    /**
     * A null `forceLogin` leaves the parameter out. The reply is a raw `JsonObject` for the caller
     * to interpret.
     */
    @POST(loginPath)
    suspend fun login(
        @Body loginRequestModel: LoginBody,
        @Query("forceLogin") forceLogin: Boolean?
    ): Response<JsonObject>

    /**
     * This is the resource-level counterpart of `lendTicket`. `resourceType` is a required query
     * value, and the reply is typed as `AuthSession` instead of `LentTicketModel`.
     */
    @POST(resourceLendPath)
    suspend fun lendResource(
        @Path("resourceId") resourceId: String,
        @Query("resourceType") resourceType: String,
        @Body lendTicketRequest: LendTicketRequest,
        @Header("myAccountToken") myAccountToken: String?
    ): Response<AuthSession>

    /**
     * This has the same shape as `getResourceLoanInfo` but addresses a ticket id.
     */
    @GET(ticketLoanInfoPath)
    suspend fun getTicketLoanInfo(
        @Path("ticketId") ticketId: String,
        @Header("myAccountToken") myAccountToken: String?
    ): Response<LoanInfo>

    /**
     * Kotlin evaluates the defaults at each call. For example, `getRoutesPassing("S")` sends
     * `maxResults=30&minutes=60&darkTheme=` followed by whatever `isDarkModeEnabled` holds at that
     * moment. Java callers get no defaults and must pass all four arguments.
     */
    @GET(routesPassingPath)
    suspend fun getRoutesPassing(
        @Path("stopAreaId") stopAreaId: String,
        @Query("maxResults") maxResults: Int = 30,
        @Query("minutes") minutes: Int = 60,
        @Query("darkTheme") darkTheme: Boolean = AppContainer.appDataStorageProvider.isDarkModeEnabled
    ): Response<RoutePassingDataModel>

    /**
     * This is the only v3 endpoint here; it takes just the route link id.
     */
    @GET(routeLinkPath)
    suspend fun getRouteLink(
        @Path("routeLinkId") routeLinkId: String
    ): Response<RouteLinkStopDataModel>

    /**
     * Expects the filter produced by `getBoBPurchaseData`, or one built the same way.
     */
    @POST(bobProductsPath)
    suspend fun getBoBProducts(@Body boBPurchaseDataRequest: BoBProductsRequestFilter): Response<BoBProductsResponse>

    /**
     * Retrofit matches the parameters by annotation, not by position, so listing the body before
     * `appId` makes no difference.
     */
    @POST(bundlesReceivedPath)
    suspend fun postReceivedBundles(
        @Body receivedBundlesRequest: ReceivedBundlesRequest,
        @Path("appId") appId: String
    ): Response<BasicResultModel>

    /**
     * No token header is sent; the application id in the path is the only identity on the request.
     */
    @POST(receiptMailPath)
    suspend fun sendReceiptMail(
        @Body mailReceiptRequest: MailReceiptRequest,
        @Path("appId") appId: String
    ): Response<BasicResultModel>

    /**
     * The reply is a `NormalizedNumberResult`.
     */
    @POST(mobileNumberValidatePath)
    suspend fun validateMobileNumber(
        @Body validateMobileNumberRequest: ValidateMobileNumberRequest
    ): Response<NormalizedNumberResult>


    /**
     * This is a POST without a body, so Retrofit sends an empty request body.
     */
    @POST(bundleActivatePath)
    suspend fun activateBundle(@Path("bundleId") bundleId: String): Response<BoBBundleResponseDataModel>


    @GET(appPingPath)
    @Headers("READ_TIMEOUT: 20000")
    suspend fun pingAppSystem(): Response<BasicResultModel>

    /**
     * This is a PATCH with the fixed header `READ_TIMEOUT: 600000`. It takes the same
     * `FinaliseBundlePurchaseRequest` type as `finaliseBundlePurchase`.
     */
    @PATCH(purchasePath)
    @Headers("READ_TIMEOUT: 600000")
    suspend fun updatePurchase(
        @Path("purchaseId") purchaseId: String,
        @Body boBTicketPurchaseRequest: FinaliseBundlePurchaseRequest,
        @Header("myAccountToken") myAccountToken: String?
    ): Response<BoBBundleResponseDataModel>

    /**
     * The reply is the `ImageAsset` describing the stored image.
     */
    @POST(imagePath)
    suspend fun uploadImage(
        @Body imageRequestBody: ImageRequestBody,
        @Header("myAccountToken") myAccountToken: String?
    ): Response<ImageAsset>

    /**
     * Like `updatePurchase`, this carries `READ_TIMEOUT: 600000`. It posts to the collection path
     * `purchasesPath` rather than to a single purchase.
     */
    @POST(purchasesPath)
    @Headers("READ_TIMEOUT: 600000")
    suspend fun createPurchase(
        @Body boBTicketPurchaseRequest: InitiateBundlePurchaseRequest,
        @Header("myAccountToken") myAccountToken: String?
    ): Response<InitiateBundlePurchaseResponseDataModel>

    /**
     * The manifest request is posted without a token or an application id.
     */
    @POST(bobManifestPath)
    suspend fun getBoBManifest(@Body boBParticipantsProductManifestRequest: BoBParticipantsProductManifestRequest): Response<BoBManifestResponse>


    /**
     * Sends a subset of `registerApplication`'s query fields, each dropped when null.
     */
    @POST(applicationChallengePath)
    suspend fun requestChallenge(
        @Query("clientGuid") clientGuid: String?,
        @Query("modelName") modelName: String?,
        @Query("appVersion") appVersion: String?,
        @Query("hash") hash: String?,
        @Query("deviceId") deviceId: String?
    ): Response<ChallengeResponse>


    /**
     * Both `{purchaseId}` and `{appId}` are filled by name, so the order of the parameters does
     * not matter.
     */
    @POST(bundlePurchasePath)
    suspend fun finaliseBundlePurchase(
        @Path("purchaseId") purchaseId: String,
        @Body finaliseBundlePurchaseRequest: FinaliseBundlePurchaseRequest,
        @Path("appId") appId: String,
        @Header("myAccountToken") myAccountToken: String?
    ): Response<VerifyPurchaseModel>

    /**
     * The values must be `const` because annotation arguments have to be compile-time constants.
     * They have no leading "/", so Retrofit resolves them against the base URL's path, which must
     * end in "/".
     */
    companion object {

        const val resourceLoanInfoPath = "v1/Resource/{resourceId}/LoanInfo"

        const val ticketLendPath = "v1/Ticket/{ticketId}/Lend"

        const val ticketReturnPath = "v1/Ticket/{ticketId}/Return"

        // This is the full sync path; `syncActiveResourcesPath` differs only in its last segment.
        const val syncAllResourcesPath = "v1/Application/{appId}/SyncResources/All"

        const val syncActiveResourcesPath = "v1/Application/{appId}/SyncResources/Active"

        const val ticketsPath = "v2/Application/{appId}/Ticket"

        const val bundlePath = "v1/Application/{appId}/Bundle"

        const val routesPassingPath = "v2/StopAreas/{stopAreaId}/RoutesPassing"

        const val routeLinkPath = "v3/routelink/{routeLinkId}"

        const val bundlePurchasePath = "v2/Application/{appId}/BundlePurchase/{purchaseId}"

        const val imagePath = "v1/Image"

        const val resourceLendPath = "v1/Resource/{resourceId}/Lend"

        // `registerApplication` (POST) and `updateApplication` (PUT) share this path.
        const val applicationPath = "v1/Application"

        const val applicationChallengePath = "v1/Application/Challenge"

        const val ticketAddonsPath = "v1/Ticket/{ticketId}/Addons"

        const val loginPath = "v1/MyAccount/Login"

        const val ticketOfferPath = "v4/TicketOffer"

        const val pointsPath = "v2/Points"

        const val stopAreasPath = "v2/StopAreas"

        const val accountVouchersPath = "v1/MyAccount/{travellerId}/Vouchers"

        const val syncLocalVouchersPath = "v1/Vouchers/SyncLocal"

        const val voucherRedeemPath = "v1/Vouchers/{byCodeOrId}"

        const val stopAreasProposalPath = "v2/StopAreasProposal"

        const val bobPurchaseDataPath = "v1/Journey/BoBPurchaseData"

        const val userAgreementPath = "v2/UserAgreement"

        const val appPingPath = "v1/System/AppPing"

        const val bobProductsPath = "v1/BoBProducts"

        const val bobManifestPath = "v2/BoBManifest"

        const val purchasesPath = "v1/Purchases"

        // This is the single-purchase path used by `updatePurchase`; `purchasesPath` is the
        // collection path.
        const val purchasePath = "v1/Purchases/{purchaseId}"

        const val lineTypeFiltersPath = "v1/LineTypeFilters"

        const val bundleActivatePath = "v1/Bundle/{bundleId}/Activate"

        // The lowercase "application" is sent exactly as written.
        const val bundlesReceivedPath = "v1/application/{appId}/BundlesReceived"

        const val receiptMailPath = "v1/application/{appId}/receipt/mail"

        const val purchaseHistoryPath = "v1/Application/PurchaseHistory"

        const val mobileNumberValidatePath = "v1/MobileNumber/Validate"

        const val ticketLoanInfoPath = "v1/Ticket/{ticketId}/LoanInfo"

    }
}
