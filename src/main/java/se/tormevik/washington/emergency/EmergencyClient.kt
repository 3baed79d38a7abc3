/*
 * Builds a Retrofit EmergencyService for a base URL read from a string resource, whose id comes
 * from the main configuration's default action id, using the OkHttp client from createClient and
 * Gson decoding.
 */
package se.tormevik.washington.emergency

import com.google.gson.GsonBuilder
import okhttp3.HttpUrl.Companion.toHttpUrl
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import se.tormevik.washington.injection.AppContainer

class EmergencyClient(
        private val baseUrl: String = AppContainer.applicationContext.getString(AppContainer.ApplicationScope.mainConfiguration.getDefaultActionId())) {
    /**
     * Each call builds a new Retrofit and a new OkHttp client; toHttpUrl throws
     * IllegalArgumentException if baseUrl is not a valid http or https URL.
     */
    fun createService(): EmergencyService = Retrofit.Builder()
            .baseUrl(baseUrl.toHttpUrl())
            .client(createClient())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .build()
            .create(EmergencyService::class.java)
    val tag: String = EmergencyClient::class.java.simpleName
}
