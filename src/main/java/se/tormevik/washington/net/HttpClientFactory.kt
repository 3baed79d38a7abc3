/*
 * Builds an OkHttpClient whose interceptors add app and registration headers to each request, log
 * it, and let per-request timeout headers override the call's timeouts, then installs TLS backed
 * by a custom trust manager. buildHeaders runs again for every request, so the time stamp,
 * registration and locale match the moment of sending. Interceptors run in the order they are
 * added, so the inspector sees the request before the headers are added. The body logger runs
 * before the timeout interceptor, so it still sees the CONNECT_TIMEOUT, READ_TIMEOUT and
 * WRITE_TIMEOUT headers. If TLS setup throws one of the caught exceptions, the client is still
 * built, without the custom trust manager.
 */
@file:JvmName("HttpClientFactory")

package se.tormevik.washington.net

import com.chuckerteam.chucker.api.ChuckerInterceptor
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.Security
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import kotlin.jvm.JvmOverloads
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.conscrypt.Conscrypt
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.CustomTrustManager
import se.tormevik.utilities.net.RequestParams
import se.tormevik.washington.DateUtils
import se.tormevik.washington.DefaultTimeoutSettings
import se.tormevik.washington.TimeSource
import se.tormevik.washington.data.model.DeviceInfo
import se.tormevik.washington.data.model.IdentifiedItem
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.injection.ServiceFactory

/**
 * Sent as "wprot" only when isBaseFlagB() is true; otherwise "45" is sent.
 */
private const val PROTOCOL_VERSION = "50"

private val logTag: String = ApiClient::class.java.simpleName

/**
 * Lets Java callers omit transportLayerConfig and get DefaultTimeoutSettings.
 */
@JvmOverloads
fun buildClient(
    info: LoginInfo,
    registrationHandler: AppRegistrationManager,
    timeManager: TimeSource,
    transportLayerConfig: TimeSyncResult = DefaultTimeoutSettings()): OkHttpClient {

    // Position 1 makes Conscrypt the preferred provider for the SSLContext created below; if
    // Conscrypt is already installed, insertProviderAt returns -1 and leaves the order unchanged.
    Security.insertProviderAt(Conscrypt.newProvider(), 1)

    val builder: OkHttpClient.Builder = ServiceFactory.createHttpClientBuilder(transportLayerConfig)

    val appContext = AppContainer.applicationContext
    val inspectorInterceptor = ChuckerInterceptor.Builder(appContext).build()

    builder.addInterceptor(inspectorInterceptor)
    builder.addInterceptor(object : Interceptor {
        @Throws(IOException::class)
        override fun intercept( chain: Interceptor.Chain ): Response
        {
            val request: Request = chain.request()
            val builder: Request.Builder = request.newBuilder()
            // header() replaces any value already set under the same name instead of adding a
            // second one.
            val headers = buildHeaders(info, registrationHandler, timeManager)
            for (entry in headers.entries) {
                builder.header(entry.key, entry.value)
            }
            val request1 = builder.build()
            return chain.proceed(request1)
        }
    })

    // Add full HTTP logging interceptor
    val httpLoggingInterceptor = HttpLoggingInterceptor()
    // BODY logs request and response headers and full bodies.
    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
    builder.addInterceptor(httpLoggingInterceptor)

    // Add interceptor to pull out the timeout from the headers
    builder.addInterceptor(object : Interceptor {
        @Throws(IOException::class)
        override fun intercept( chain: Interceptor.Chain ) : Response
        {
            var request: Request = chain.request()

            // Start from the chain's current timeouts, so each header that is absent keeps the
            // client's value.
            var connectTimeout: Int = chain.connectTimeoutMillis()
            var readTimeout: Int  = chain.readTimeoutMillis()
            var writeTimeout: Int  = chain.writeTimeoutMillis()

            val requestBuilder: Request.Builder = request.newBuilder()
            // For example, "CONNECT_TIMEOUT: 5000" gives a 5000 ms connect timeout for this call
            // only, and the header is removed so it never reaches the server. A non-numeric value
            // makes parseInt throw NumberFormatException.
            val connectTimeoutStr: String? = request.header("CONNECT_TIMEOUT")
            if (connectTimeoutStr != null) {
                connectTimeout = Integer.parseInt(connectTimeoutStr)
                requestBuilder.removeHeader("CONNECT_TIMEOUT")
            }

            val readTimeoutStr: String? = request.header("READ_TIMEOUT")
            if (readTimeoutStr != null) {
                readTimeout = Integer.parseInt(readTimeoutStr)
                requestBuilder.removeHeader("READ_TIMEOUT")
            }

            val writeTimeoutStr: String? = request.header("WRITE_TIMEOUT")
            if (writeTimeoutStr != null) {
                writeTimeout = Integer.parseInt(writeTimeoutStr)
                requestBuilder.removeHeader("WRITE_TIMEOUT")
            }

            // The with* calls return a chain with the new timeouts for this request only and leave
            // the client unchanged.
            return chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .proceed(requestBuilder.build())
        }

    })

    try {
        val trustManager = CustomTrustManager(AppContainer.utilityApiClient)

        val sslContext = SSLContext.getInstance("TLS")

        // Null key managers mean no client certificate is offered, and a null SecureRandom lets
        // the default source be used.
        sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
        val sslSocketFactory: SSLSocketFactory = sslContext.getSocketFactory()

        // Create an ssl socket factory with our custom trust manager
        builder.sslSocketFactory(sslSocketFactory, trustManager)
    } catch (e: NoSuchAlgorithmException) {
        Logger.debugWithError(logTag, "Not able to create a custom TrustManager", e)
    } catch (e: KeyStoreException) {
        Logger.debugWithError(logTag, "Not able to create a custom TrustManager", e)
    } catch (e: KeyManagementException) {
        Logger.debugWithError(logTag, "Not able to create a custom TrustManager", e)
    }

    return builder.build()
}

fun buildHeaders(
    info: LoginInfo,
    registrationHandler: AppRegistrationManager,
    timeManager: TimeSource): LinkedHashMap<String, String> {
    // Both values may be null, so each header group depends on its own check.
    val registration: IdentifiedItem? = registrationHandler.getRegistration()
    val appInfo: DeviceInfo? = registrationHandler.appInfo

    var params: RequestParams = RequestParams()

    if (registration != null) {
        // The header names come from info, so an empty appId means no registration headers are
        // sent.
        if (info.appId.length > 0) {
            params.put(info.appId, registration.id)
                .put(info.appGuid, registration.guid)
        }
    }

    if (appInfo != null) {
        params.put("platform", appInfo.platform)
            .put("appVersion", appInfo.appVersion)
    }

    // Sets protocol version
    val protocolVersion = if (AppContainer.isBaseFlagB()) PROTOCOL_VERSION else "45"
    // Added on every request, whatever the registration state.
    params.put("wprot", protocolVersion)


    // The header name is configurable; an empty name skips the backend key.
    if (info.backendKeyNameValue.length > 0) {
        params.put(info.backendKeyNameValue, info.backendKeyValue)
    }

    // ISO time stamp from the time manager
    val isoTimeNow = timeManager.now()
    // Taken from timeManager instead of the system clock, so the server sees that source's time.
    params.put("time", DateUtils.formatIsoDateTime(isoTimeNow))

    // Default headers go in before Accept-Language.
    addDefaultHeaders(params)

    // Set language
    if(AppContainer.isAppContextReady()){
        val langCode = AppContainer.dataProvider.getLocale().toString()
        params.put("Accept-Language", langCode)
    }

    return params.map
}

/**
 * Adds the "SE" header only when the app context is ready and isBaseFlagR() is true.
 */
private fun addDefaultHeaders(params: RequestParams) {
    if (AppContainer.isAppContextReady()) {
        if (AppContainer.isBaseFlagR()) {
            params.put("SE", "TjP")
        }
    }
}
