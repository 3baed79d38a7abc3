/*
 * Runs the account network calls: device challenge followed by app registration, login, and
 * updating the registration with device details and a cents total. Each public method wraps its
 * work in the base repository's execute or executeInScope and hands the HTTP call to
 * NetworkRequestHandler, taking the API client from AppContainer inside every call lambda. Login
 * also stores the raw customer profile JSON in the same dataStoreProvider that stateFlow reads
 * from. requestChallenge makes two requests in a fixed order, because the second request's hash
 * depends on the first response.
 */
package se.tormevik.washington.data.dataprovider.repositories

import account.LoginBody
import app.account.model.CustomerProfileDataModel
import app.account.model.LoginResult
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import se.tormevik.utilities.Logger
import se.tormevik.washington.data.dataprovider.totalCents
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.AppRegistrationManager
import se.tormevik.washington.net.NetworkRequestHandler
import se.tormevik.washington.net.PushRegistrationManager
import se.tormevik.washington.net.computeHash
import java.util.UUID

class AccountRepository(
    private val responseHandler: NetworkRequestHandler,
    private val registrationHandler: AppRegistrationManager,
    apiController: PushRegistrationManager
):BaseRepository(apiController) {

    companion object {
        val TAG = AccountRepository::class.java.simpleName
    }

    /**
     * Reads from the same dataStoreProvider that login writes the profile into.
     */
    val stateFlow: Flow<CustomerProfileDataModel?> = AppContainer.dataStoreProvider.settingsFlow

    suspend fun requestChallenge(applicationScope: CoroutineScope) = execute {
        val appinfo = registrationHandler.getAppInfo()
        // A new random challenge is made on every call, and both requests send this same string,
        // so it has to be created once here and not inside either lambda.
        val challenge = UUID.randomUUID().toString()

        val result =
            responseHandler.execute(
                applicationScope,
                apiCall = {
                    AppContainer.ApplicationScope.apiProvider.get().requestChallenge(challenge,
                        appinfo?.model,
                        appinfo?.appVersion,
                        computeHash(challenge, appinfo),
                        appinfo?.androidId)
                })

        // The registration hash below is built from this server-issued guid, so the challenge
        // call has to finish before registration starts. A null response still sends the
        // registration, but the converter then rejects it.
        val challengeResponse = result.data

        responseHandler.executeAndConvert(
            applicationScope,
            apiCall = {
                AppContainer.ApplicationScope.apiProvider.get().registerApplication(appinfo?.platform,
                    appinfo?.model,
                    appinfo?.appVersion,
                    appinfo?.osVersion,
                    appinfo?.buildId,
                    appinfo?.buildVersion,
                    appinfo?.androidId,
                    appinfo?.displayHeightPx,
                    appinfo?.displayWidthPx,
                    appinfo?.dpiX,
                    appinfo?.dpiY,
                    appinfo?.dpiBucket,
                    challenge,
                    computeHash(challengeResponse?.guid, appinfo)
                )
            },
            { it ->
                // The registration result is only accepted if a challenge response was received
                challengeResponse ?: throw NullPointerException("The ChallengeResponseDataModel was null")
                // Returns the registration result unchanged, because the lambda only checks
                // challengeResponse.
                it
            }
        )
    }

    suspend fun login(applicationScope: CoroutineScope, userName: String, password: String, rememberMe: Boolean?) = executeInScope(applicationScope) {
        // The converter lambda assigns this captured variable, so it is only read after
        // executeParsedAndConvert returns; it stays empty when the body has no usable profile.
        var customerProfile = ""

        val result = responseHandler.executeParsedAndConvert(applicationScope,
            apiCall = {
                AppContainer.ApplicationScope.apiProvider.get().login(LoginBody(userName, password), rememberMe)
            },
            { it ->
                try {
                    // Gson's getAsJsonObject gives null when the key is absent, which becomes "".
                    // It throws ClassCastException when the key holds a non-object, such as a
                    // string or an array.
                    customerProfile = it.getAsJsonObject("customerProfile")?.toString() ?: ""
                } catch (ex : ClassCastException) {
                    Logger.error(TAG, "Could not parse the customer profile as a JSON object.")
                }
                // The whole body is parsed into LoginResult apart from the profile extraction, so
                // a bad profile doesn't stop the login result.
                Gson().fromJson(it, LoginResult::class.java)
            },
            { it })

        Logger.verbose(TAG, "Successfully retrieved and converted login data.")

        // Only a non-empty profile is saved, so a login that returns no profile leaves the earlier
        // stored value as it is.
        if (customerProfile.isEmpty()) {
            Logger.verbose(TAG, "Customer profile data was empty")
        } else {
            Logger.verbose(TAG, "Saving the customer profile data as raw string data: $customerProfile")
            AppContainer.dataStoreProvider.setSelection(customerProfile)
        }

        result
    }

    suspend fun registerCustomer(applicationScope: CoroutineScope) = execute {
        // appinfo is read inside apiCall, so it reflects the device state when the request runs.
        // No converter is given, so the handler's plain result is returned.
        responseHandler.execute(applicationScope,
            apiCall = {
                val appinfo = registrationHandler.getAppInfo()
                AppContainer.ApplicationScope.apiProvider.get().updateApplication(appinfo?.platform,
                    appinfo?.model,
                    appinfo?.appVersion,
                    appinfo?.osVersion,
                    appinfo?.buildId,
                    appinfo?.buildVersion,
                    appinfo?.androidId,
                    appinfo?.displayHeightPx,
                    appinfo?.displayWidthPx,
                    appinfo?.dpiX,
                    appinfo?.dpiY,
                    appinfo?.dpiBucket,
                    AppContainer.appDataStorageProvider.totalCents
                )
            })
    }
}
