/*
 * Exposes values kept in a Preferences DataStore as flows and writes them back. Each read flow
 * maps every DataStore snapshot. JSON strings under the ticket offers, customer profile and
 * feature flag keys are parsed with one shared Gson instance, and a missing key or a parse failure
 * yields null rather than an error. Boolean overrides, stored under keys that start with the
 * feature flag prefix, are matched against the stored flags to give the enabled beta flag names,
 * and those names pick the map vehicle type. The edit methods write to the same DataStore, so the
 * flows see every change they make.
 */
package se.tormevik.washington.data.dataprovider

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.google.gson.Gson
import app.models.FeatureFlags
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.account.model.CustomerProfileDataModel
import se.tormevik.utilities.Logger
import se.tormevik.washington.data.dataprovider.ticket.Ticket
import se.tormevik.washington.data.model.purchase.TicketOfferMapper
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel

class SettingsRepository(
    private val dataStore: DataStore<Preferences>

) {

    private val gson = Gson()
    private val ticketConverter = TicketOfferMapper()

    /**
     * Emits the mapped ticket offers, or null when the key is absent or when parsing or mapping
     * throws. The exception is logged and swallowed, so one bad stored value never ends the flow.
     */
    val ticketFlow = dataStore.data.map {

        val currentID = it[DataStoreKeys.ticketOffersKey]

        if (currentID != null) {
            try {
                val ticketOffers = gson.fromJson(currentID, TicketOffersDataModel::class.java)
                val ticket = ticketConverter.mapOffers(ticketOffers)

                ticket
            } catch (e: Exception) {
                Logger.debugWithError("javaClass", "Could not parse ${TicketOffersDataModel::class.java} or convert it to ${Ticket::class.java}", e)
                null
            }
        } else {
            null
        }
    }

    /**
     * Parses the string under the customer profile key as CustomerProfileDataModel JSON, giving
     * null when the key is absent or the parse throws.
     */
    val settingsFlow = dataStore.data.map {

        val currentID = it[DataStoreKeys.customerProfileKey]

        if (currentID != null) {
            try {
                gson.fromJson(currentID, CustomerProfileDataModel::class.java)
            } catch (e: Exception) {
                Logger.debugWithError(
                    "javaClass",
                    "Could not parse ${CustomerProfileDataModel::class.java} or convert it to ${CustomerProfileDataModel::class.java}",
                    e
                )
                null
            }
        } else {
            null
        }
    }

    /**
     * Emits the raw string under the same key that settingsFlow parses, or null after setSelection
     * removes it.
     */
    val selectionFlow = dataStore.data.map {

        it[DataStoreKeys.customerProfileKey]
    }

    /**
     * Parses the FeatureFlags JSON written by saveMapItem. A null result here makes betaFlagsFlow
     * treat the set of enabled flags as empty.
     */
    val mapItemFlow = dataStore.data.map {

        val currentID = it[DataStoreKeys.featureFlagsKey]

        if (currentID != null) {
            try {
                gson.fromJson(currentID, FeatureFlags::class.java)
            } catch (e: Exception) {
                Logger.debugWithError(
                    "javaClass",
                    "Could not parse ${FeatureFlags::class.java} or convert it to ${FeatureFlags::class.java}",
                    e
                )
                null
            }
        } else {
            null
        }
    }

    /**
     * Flag names enabled in the stored [FeatureFlags] that also have a stored
     * override (key prefixed with [DataStoreKeys.featureFlagPrefix]) set to true.
     */
    val betaFlagsFlow = mapItemFlow.combine(dataStore.data) { mapItem, prefs ->
        val overrideNames = prefs.asMap()
            .filter { (k, v) ->
                k.name.startsWith(DataStoreKeys.featureFlagPrefix) && v == true
            }
            .map { (k, _) -> k.name.substringAfter(DataStoreKeys.featureFlagPrefix) }
        (mapItem?.getEnabledFlagNames() ?: emptyList()).filter { it in overrideNames }
    }

    /** Stores the override for the flag [name]. */
    suspend fun setFlag(name: String, enabled: Boolean) = dataStore.edit {
        // The key is the prefix plus the name, so setFlag("x", true) stores a key that
        // betaFlagsFlow matches after stripping the prefix. Storing false keeps the key, but
        // betaFlagsFlow no longer counts it.
        it[booleanPreferencesKey(DataStoreKeys.featureFlagPrefix + name)] = enabled
    }

    /** How vehicles are shown on the map, chosen from the enabled beta flags. */
    val fpkVehicleType: StateFlow<SharedPrefsAppDataStorage.VehicleOnMapType> = betaFlagsFlow.map { flags ->
        when {
            "betaTestFpkPopUp" in flags -> SharedPrefsAppDataStorage.VehicleOnMapType.NewPopup
            "betaTestFpkBottomSheet" in flags -> SharedPrefsAppDataStorage.VehicleOnMapType.NewBottomSheet
            else -> SharedPrefsAppDataStorage.VehicleOnMapType.Old
        }
    }.stateIn(
        MainScope(),
        SharingStarted.Eagerly,
        SharedPrefsAppDataStorage.VehicleOnMapType.Old
    )

    /**
     * A null id removes the key, so selectionFlow and settingsFlow both emit null afterwards.
     */
    suspend fun setSelection(id: String? = null) = dataStore.edit {

        if (id == null) it.remove(DataStoreKeys.customerProfileKey) else it[DataStoreKeys.customerProfileKey] = id
    }

    suspend fun saveMapItem(mapItem: FeatureFlags) = dataStore.edit {
        // Serialised with the same Gson instance that mapItemFlow uses to parse, so the write and
        // the later read follow the same rules.
        val stringMap = gson.toJson(mapItem)
        it[DataStoreKeys.featureFlagsKey] = stringMap
    }

    /**
     * The string is stored as given, and ticketFlow later parses it as TicketOffersDataModel JSON.
     */
    suspend fun setCurrentId(id: String) = dataStore.edit {
        // Overwrites any earlier value. A string that is not valid JSON makes ticketFlow emit null
        // instead of failing.
        it[DataStoreKeys.ticketOffersKey] = id
    }
}
