/*
 * Builds one ApiClient from the registration manager, error reporter, login info and dispatcher,
 * then hands that same client to each of the four API wrappers, so every wrapper shares its state;
 * generalApi returns the same client typed as BackendApi.
 */
package se.tormevik.washington

import androidx.compose.runtime.internal.StabilityInferred
import se.tormevik.utilities.net.ErrorReporter
import se.tormevik.washington.data.model.ErrorData
import se.tormevik.washington.net.AccountApi
import se.tormevik.washington.net.ApiClient
import se.tormevik.washington.net.ApiDispatcher
import se.tormevik.washington.net.AppRegistrationManager
import se.tormevik.washington.net.BackendApi
import se.tormevik.washington.net.JourneyApi
import se.tormevik.washington.net.LoginInfo
import se.tormevik.washington.net.PurchaseApi
import se.tormevik.washington.net.TicketApi

@StabilityInferred(parameters = 0)
class ActivityStateListener(
    registrationHandler: AppRegistrationManager,
    errorReporter: ErrorReporter<ErrorData>,
    loginInfo: LoginInfo,
    apiDispatcher: ApiDispatcher
) {

    /**
     * Declared first because the properties below are initialised in declaration order and each of
     * them takes this client.
     */
    val networkClient: ApiClient = ApiClient(registrationHandler, errorReporter, loginInfo, apiDispatcher)

    val accountApi: AccountApi = AccountApi(networkClient)

    val ticketApi: PurchaseApi = PurchaseApi(networkClient)

    val routeApi: TicketApi = TicketApi(networkClient)

    val journeyApi: JourneyApi = JourneyApi(networkClient)

    /** The shared client itself, for the calls that need no specific API object. */
    val generalApi: BackendApi
        get() = networkClient

}
