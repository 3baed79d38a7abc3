/*
 * Builds a Retrofit implementation of clazz aimed at the backend address in loginInfo, using a
 * client from buildClient and a Gson converter. The constructor builds it once with the NTP time
 * manager. A later createService call replaces apiWebService, and get returns the instance built
 * last.
 */
package se.tormevik.washington.net

import com.google.gson.GsonBuilder
import okhttp3.HttpUrl.Companion.toHttpUrl
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.TimeSource

class ApiServiceProvider<T : Any>(
    private val clazz: Class<T>,
    val loginInfo: LoginInfo,
    registrationHandler: AppRegistrationManager
) {

    lateinit var apiWebService : T

    fun get(): T = apiWebService

    init {
        createService(registrationHandler, NtpTimeManager.getInstance())
    }

    /**
     * toHttpUrl throws on an address that is not a valid http or https URL, so such login info
     * makes construction fail.
     */
    fun createService(registrationHandler: AppRegistrationManager, timeManager: TimeSource) {
        val build = Retrofit.Builder()
            .baseUrl(loginInfo.backendUriValue.toHttpUrl())
            .client(
                buildClient(
                    loginInfo,
                    registrationHandler,
                    timeManager
                )
            )
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder().create()
                )
            )
            .build()

        apiWebService = build.create(clazz)
    }

    companion object {
        const val CONNECT_TIMEOUT_KEY = "CONNECT_TIMEOUT"
        const val READ_TIMEOUT_KEY = "READ_TIMEOUT"
        const val WRITE_TIMEOUT_KEY = "WRITE_TIMEOUT"
    }
}
