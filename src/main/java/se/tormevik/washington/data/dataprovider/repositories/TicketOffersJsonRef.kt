package se.tormevik.washington.data.dataprovider.repositories

import com.google.gson.JsonObject
import retrofit2.Response
import se.tormevik.washington.net.ApiService

/** Bound reference to [ApiService.getTicketOffersJson], which returns the raw ticket offers as a JsonObject. */
internal fun ticketOffersJsonRef(
    api: ApiService,
): suspend () -> Response<JsonObject> =
    api::getTicketOffersJson
