package app.network.parse

import se.tormevik.utilities.net.ApiResponseParseException
import se.tormevik.utilities.net.ResponseParseException
import se.tormevik.utilities.net.ResponseParser
import se.tormevik.washington.data.model.BaseResultDataModel
import se.tormevik.washington.net.AppConstants

/**
 * This parser verifies that the `api` field of the response has the expected value.
 * It works as a layer outside of the delegate parser i.e. the delegate does not need to
 * be aware of this feature.
 */
class ValidatingResponseParser<T : BaseResultDataModel>(private val delegate: ResponseParser<T>) : ResponseParser<T> {

    override fun parse(string: String): T? {
        val result = delegate.parse(string)
        // A null result means the delegate could not produce a model, so the body is checked again
        // for the reason.
        if (result == null) {
            // Parse only the base fields to tell a wrong api value apart from a general parse failure
            val baseResult = GsonResponseParser(BaseResultDataModel::class.java).parse(string)
            // A null base result also lands here, so an empty or unreadable body is reported as a
            // wrong api value.
            if (baseResult?.api != AppConstants.BASE_URL) {
                throw ApiResponseParseException("Missing api value or incorrect api value", string)
            } else {
                throw ResponseParseException("Failed to parse response", string)
            }
        }

        // Checked even after a successful parse, so a well-formed response from another api is
        // still rejected.
        if (AppConstants.BASE_URL != result.api) {
            throw ApiResponseParseException("Missing api value or incorrect api value", string)
        }

        return result
    }
}
