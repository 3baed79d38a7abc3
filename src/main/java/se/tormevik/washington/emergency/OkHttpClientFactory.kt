package se.tormevik.washington.emergency

import com.chuckerteam.chucker.api.ChuckerInterceptor
import java.security.Security
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.conscrypt.Conscrypt
import se.tormevik.washington.DefaultTimeoutSettings
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.injection.ServiceFactory
import se.tormevik.washington.net.TimeSyncResult

/**
 * Creates and returns a OkHttpClient.
 * @param transportLayerConfig Configuration used to create the client builder.
 * @return A OkHttpClient, to use instead of creating a new one.
 */
@JvmOverloads
fun createClient(transportLayerConfig: TimeSyncResult = DefaultTimeoutSettings()): OkHttpClient {
    // Installs Conscrypt as the first security provider before the client is built, so its TLS
    // implementation takes precedence for these connections.
    Security.insertProviderAt(Conscrypt.newProvider(), 1)
    val builder = ServiceFactory.createHttpClientBuilder(transportLayerConfig)

    builder.addInterceptor(ChuckerInterceptor.Builder(AppContainer.applicationContext).build())

    // Add fetching of localized responses.
    builder.addInterceptor(object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val requestBuilder = originalRequest.newBuilder()

            val language = AppContainer.dataProvider.getLocale().toString()
            // Each request carries the app's current language as Accept-Language so the server can
            // return localized messages.
            requestBuilder.header("Accept-Language", language)
            val request = requestBuilder.build()
            return chain.proceed(request)
        }
    })

    // Log requests and responses.
    val logging = HttpLoggingInterceptor()
    // BODY level logs full request and response bodies, including headers such as the language and
    // the query parameters.
    logging.setLevel(HttpLoggingInterceptor.Level.BODY)
    builder.addInterceptor(logging)
    return builder.build()
}
