package se.tormevik.washington.data.dataprovider

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.tormevik.utilities.Logger

object DataStoreKeys {
    val ticketOffersKey = stringPreferencesKey("data_store_ticket_offers")
    val customerProfileKey = stringPreferencesKey("data_store_customer_profile")
    val featureFlagsKey = stringPreferencesKey("data_store_feature_flags")

    val featureFlagPrefix = "feature_flag_prefix_"
}

inline fun <reified T> Flow<Preferences>.parse(
    key: Preferences.Key<String>,
    gson: Gson
): Flow<T?> {
    val flow = this
    return object : Flow<T?> {
        override suspend fun collect(collector: FlowCollector<T?>) {
            flow.collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    val blob = value[key]
                    var ticket: T? = null
                    blob?.let {
                        try {
                            ticket = gson.fromJson(it, T::class.java)
                        } catch (e: Exception) {
                            Logger.debugWithError("javaClass", "Could not parse ${T::class.java} or convert it to ${T::class.java}", e)
                        }
                    }
                    collector.emit(ticket)
                }
            })
        }
    }
}

inline fun <reified T, reified R> Flow<Preferences>.parseAndConvert(
    key: Preferences.Key<String>,
    gson: Gson,
    noinline converter: (R) -> T
): Flow<T?> {
    val flow = this
    return object : Flow<T?> {
        override suspend fun collect(collector: FlowCollector<T?>) {
            flow.collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    val blob = value[key]
                    var ticket: T? = null
                    blob?.let {
                        try {
                            ticket = converter(gson.fromJson(it, R::class.java))
                        } catch (e: Exception) {
                            Logger.debugWithError("javaClass", "Could not parse ${R::class.java} or convert it to ${T::class.java}", e)
                        }
                    }
                    collector.emit(ticket)
                }
            })
        }
    }
}
