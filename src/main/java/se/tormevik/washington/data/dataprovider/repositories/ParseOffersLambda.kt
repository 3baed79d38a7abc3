package se.tormevik.washington.data.dataprovider.repositories

import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel

/**
 * Keeps the raw offers JSON in [offersJson] and parses it as [TicketOffersDataModel].
 */
internal fun parseOffers(offersResponse: JsonObject, offersJson: Ref.ObjectRef<String>): TicketOffersDataModel {
    // The caller receives the exact JSON text that was parsed, through the shared reference, for
    // use after this returns.
    offersJson.element = offersResponse.toString()
    // A new Gson instance is made on each call; JSON that does not match the model makes fromJson
    // throw.
    val ticketOffers = Gson().fromJson(offersJson.element, TicketOffersDataModel::class.java)
    return ticketOffers
}
