/*
 * Stores two JSON payloads, deviations and subscriptions, in a preferences DataStore and exposes
 * each as a flow of parsed Gson models. Writes go in as raw strings through the two save methods.
 * Each flow re-reads its key on every DataStore emission, so any edit, including one to the other
 * key, produces a fresh parsed value. Both flows yield null rather than failing when their key is
 * missing or holds unparseable JSON.
 */
package se.tormevik.washington.data.dataprovider

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import se.tormevik.utilities.Logger
import se.tormevik.washington.data.model.DeviationResponse
import se.tormevik.washington.data.model.SubscriptionsResponseDataModel

class PreferencesRepository(private val dataStore: DataStore<Preferences>) {
    private val gson = Gson()

    /**
     * A hand-written cold flow: each collector starts its own collection of dataStore.data and
     * gets one emission per preferences snapshot.
     */
    val deviations: Flow<DeviationResponse?> = object : Flow<DeviationResponse?> {
        override suspend fun collect(collector: FlowCollector<DeviationResponse?>) {
            dataStore.data.collect {
                var returnObject: DeviationResponse? = null

                it[PreferenceKeysKt.getDeviationsJsonKey()]?.let { deviationsJson ->
                    try {
                        returnObject = gson.fromJson(
                            deviationsJson,
                            DeviationResponse::class.java
                        )
                    } catch (e: Exception) {
                        // The exception is logged and swallowed, so returnObject stays null and
                        // collection keeps running instead of ending the flow.
                        Logger.debugWithError(
                            "javaClass",
                            "Could not parse ${DeviationResponse::class.java} or convert it to ${DeviationResponse::class.java}",
                            e
                        )
                    }
                }

                // Emits null when nothing is stored or the stored JSON can't be parsed
                collector.emit(returnObject)
            }
        }
    }

    /**
     * Mirrors deviations for the subscriptions key, with the same parse-failure and missing-key
     * handling.
     */
    val subscriptions: Flow<SubscriptionsResponseDataModel?> = object : Flow<SubscriptionsResponseDataModel?> {
        override suspend fun collect(collector: FlowCollector<SubscriptionsResponseDataModel?>) {
            dataStore.data.collect {
                var returnObject: SubscriptionsResponseDataModel? = null

                it[PreferenceKeysKt.getSubscriptionsJsonKey()]?.let { subscriptionsJson ->
                    try {
                        returnObject = gson.fromJson(
                            subscriptionsJson,
                            SubscriptionsResponseDataModel::class.java
                        )
                    } catch (e: Exception) {
                        Logger.debugWithError(
                            "javaClass",
                            "Could not parse ${SubscriptionsResponseDataModel::class.java} or convert it to ${SubscriptionsResponseDataModel::class.java}",
                            e
                        )
                    }
                }

                collector.emit(returnObject)
            }
        }
    }

    /**
     * The string is stored unvalidated, so malformed JSON is accepted here and only shows up later
     * as a null from deviations.
     */
    suspend fun saveDeviations(deviations: String) =
        dataStore.edit { preferences -> preferences[PreferenceKeysKt.getDeviationsJsonKey()] = deviations }

    /**
     * The edit returns the updated Preferences snapshot, and collectors of subscriptions receive a
     * newly parsed value afterwards.
     */
    suspend fun saveSubscriptions(subscription: String) =
        dataStore.edit { preferences -> preferences[PreferenceKeysKt.getSubscriptionsJsonKey()] = subscription }
}
