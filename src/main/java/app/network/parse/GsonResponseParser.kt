/*
 * Adapts Gson to the ResponseParser interface by deserialising a JSON string into the class given
 * at construction.
 */
package app.network.parse

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import se.tormevik.utilities.net.ApiResponseParseException
import se.tormevik.utilities.net.ResponseParser

class GsonResponseParser<T>(private val type: Class<T>) : ResponseParser<T> {

    override fun parse(json: String): T? {
        return try {
            Gson().fromJson(json, type)
        } catch (e: JsonSyntaxException) {
            // Malformed JSON is rethrown as ApiResponseParseException carrying the raw response
            // text.
            throw ApiResponseParseException("Couldn't parse response data for $type", json)
        }
    }
}
