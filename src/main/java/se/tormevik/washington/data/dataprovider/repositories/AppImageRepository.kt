/*
 * Wraps server calls for a user agreement, image upload, ticket loan info, lending, returning and
 * mobile number checks, each returning a DataResult. Every call runs inside
 * responseHandler.execute, which in turn runs inside executeInScope from BaseRepository. Only the
 * user agreement is kept as state: refresh writes it into resultState, and callers read it through
 * resultFlow. Uploaded images are stored through appImageDao and read back through appImages or
 * getAppImage. Six of the eight API calls pass the stored session token; getUserAgreement and
 * validateMobileNumber do not.
 */
package se.tormevik.washington.data.dataprovider.repositories

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.ImageAsset
import se.tormevik.washington.data.model.ImageRequestBody
import se.tormevik.washington.data.model.LendTicketRequest
import se.tormevik.washington.data.model.AuthSession
import se.tormevik.washington.data.model.LentTicketModel
import se.tormevik.washington.data.model.LoanInfo
import se.tormevik.washington.data.model.NormalizedNumberResult
import se.tormevik.washington.data.model.ReturnedTicketModel
import se.tormevik.washington.data.model.UserAgreement
import se.tormevik.washington.data.model.ValidateMobileNumberRequest
import se.tormevik.washington.data.model.appimages.AppImage
import se.tormevik.washington.data.model.appimages.AppImageDao
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.NetworkRequestHandler
import se.tormevik.washington.net.PushRegistrationManager

/**
 * Holds no caches of its own except the agreement state. Image rows belong to appImageDao.
 */
class AppImageRepository(
    private val responseHandler: NetworkRequestHandler,
    apiController: PushRegistrationManager,
    private val appImageDao: AppImageDao
) : BaseRepository(apiController) {

    /** Results */
    private val resultState: MutableStateFlow<DataResult<UserAgreement>> =
        MutableStateFlow(DataResult.loading())
    /**
     * Read-only views of resultState. Collectors of resultFlow see Loading first, until refresh
     * has run.
     */
    private val result: Flow<DataResult<UserAgreement>> = resultState
    val resultFlow: Flow<DataResult<UserAgreement>>
        get() = result

    /**
     * Whatever observeAll returns is exposed unchanged, so this reads stored images without any
     * network call.
     */
    val appImages = appImageDao.observeAll()

    suspend fun refresh(scope: CoroutineScope) {
        val ticketData = resultState.value
        // A successful result with data acts as a cache and skips the request. A failed result, or
        // one with null data, is fetched again. So an error is retried on the next refresh.
        if (ticketData.isSuccess() && ticketData.data != null) {
            resultState.value = ticketData
            return
        }

        // Loading is emitted before the request, so collectors can tell a refetch is in progress.
        resultState.emit(DataResult.loading())
        val result = executeInScope(scope) {
            responseHandler.execute(scope) {
                return@execute AppContainer.ApplicationScope.apiProvider.get()
                    .getUserAgreement()
            }
        }

        // The result replaces Loading whether it is a success or an error.
        resultState.emit(result)
    }

    /**
     * The nullable result from the DAO is passed through unchanged.
     */
    suspend fun getAppImage(id: Int): AppImage? {
        return appImageDao.getById(id)
    }

    suspend fun fetchAndSaveAppImage(
        scope: CoroutineScope,
        imageId: Int,
        imageString: String?,
        imageType: AppImage.ImageType?
    ): DataResult<ImageAsset> {
        return executeInScope(scope) {
            val result = responseHandler.execute(scope) {
                // Holds the campaign_icon_width dimension in pixels, truncated to an int by
                // getDimensionPixelOffset (for example, 48.7 px gives 48). It is sent as the
                // requested width.
                val densityDpi = AppContainer.ApplicationScope.applicationContext.resources.getDimensionPixelOffset(
                    R.dimen.campaign_icon_width)
                AppContainer.ApplicationScope.apiProvider.get().uploadImage(
                    ImageRequestBody(
                        id = imageId,
                        width = densityDpi,
                    ),
                   AppContainer.ApplicationScope.appDataStorageProvider.getSessionToken()
                )
            }

            // Only a success with non-null data is stored. The stored id and image come from the
            // response, not from imageId. A null imageString is saved as an empty string.
            if (result.isSuccess()) {
                result.data?.let { data ->
                    val image = AppImage(data.id, data.image, imageString ?: "", imageType)
                    appImageDao.insert(image) // Uses suspend fun
                }
            }

            // The network result is returned whether or not a row was inserted.
            return@executeInScope result
        }
    }

    /** Fetch ticket loan details */
    suspend fun fetchStopInfo(scope: CoroutineScope, ticketId: String): DataResult<LoanInfo> {
        // Requests loan info via getTicketLoanInfo for the given ticketId.
        return executeInScope(scope) {
            responseHandler.execute(scope) {
                AppContainer.ApplicationScope.apiProvider.get().getTicketLoanInfo(ticketId, AppContainer.ApplicationScope.appDataStorageProvider.getSessionToken())
            }
        }
    }

    /**
     * Same as fetchStopInfo except that it calls getResourceLoanInfo.
     */
    suspend fun fetchStopDetails(scope: CoroutineScope, ticketId: String): DataResult<LoanInfo> {
        return executeInScope(scope) {
            responseHandler.execute(scope) {
                AppContainer.ApplicationScope.apiProvider.get().getResourceLoanInfo(ticketId, AppContainer.ApplicationScope.appDataStorageProvider.getSessionToken())
            }
        }
    }

    suspend fun fetchTicket(
        scope: CoroutineScope,
        ticketId: String,
        reiseKort: Boolean,
        request: LendTicketRequest
    ): DataResult<AuthSession> {
        return executeInScope(scope) {
            responseHandler.execute(scope) {
                // The resource type is chosen from reiseKort: true sends "Bundle", and false sends
                // "Ticket".
                AppContainer.ApplicationScope.apiProvider.get().lendResource(
                    ticketId,
                    if (reiseKort) "Bundle" else "Ticket",
                    request,
                    AppContainer.ApplicationScope.appDataStorageProvider.getSessionToken()
                )
            }
        }
    }

    suspend fun fetchBooking(
        scope: CoroutineScope,
        ticketId: String,
        request: LendTicketRequest
    ): DataResult<LentTicketModel> {
        return executeInScope(scope) {
            responseHandler.execute(scope) {
                // Unlike fetchTicket, this sends no resource type; only the id, the request and
                // the token are passed.
                AppContainer.ApplicationScope.apiProvider.get().lendTicket(
                    ticketId,
                    request,
                    AppContainer.ApplicationScope.appDataStorageProvider.getSessionToken()
                )
            }
        }
    }

    suspend fun fetchRouteInfo(
        scope: CoroutineScope,
        routeId: String
    ): DataResult<ReturnedTicketModel> {
        return executeInScope(scope) {
            responseHandler.execute(scope) {
                // routeId is passed to returnTicket as the ticket to return.
                AppContainer.ApplicationScope.apiProvider.get().returnTicket(routeId, AppContainer.ApplicationScope.appDataStorageProvider.getSessionToken())
            }
        }
    }

    suspend fun fetchNotice(
        scope: CoroutineScope,
        vehicleId: String
    ): DataResult<NormalizedNumberResult> {
        return executeInScope(scope) {
            responseHandler.execute(scope) {
                // vehicleId is sent as the number to validate, without a session token.
                AppContainer.ApplicationScope.apiProvider.get().validateMobileNumber(ValidateMobileNumberRequest(vehicleId))
            }
        }
    }
}
