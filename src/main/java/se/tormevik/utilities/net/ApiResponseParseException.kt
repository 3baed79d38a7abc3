/*
 * Parse failure for API responses, with the same message layout as ResponseParseException.
 */
package se.tormevik.utilities.net

open class ApiResponseParseException(message: String, stringToParse: String) : ResponseParseException(message, stringToParse)
