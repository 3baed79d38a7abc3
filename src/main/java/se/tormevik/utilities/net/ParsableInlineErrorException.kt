/*
 * Exception with a plain message and a recoverable flag.
 */
package se.tormevik.utilities.net

class ParsableInlineErrorException(message: String, val recoverable: Boolean) : Exception(message) {
}
