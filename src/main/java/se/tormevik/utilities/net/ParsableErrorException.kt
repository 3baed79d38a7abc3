/*
 * Carries parsed error messages. Its message is the first title, or empty when there is none.
 */
package se.tormevik.utilities.net

class ParsableErrorException(val errorMessages: List<ErrorMessageDataModel>, val recoverable: Boolean,
                             val displayHint: String, val code:
                             String)
    : Exception(errorMessages.firstOrNull()?.titleText ?: "") {
}
