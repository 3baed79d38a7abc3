/*
 * Exception whose message is the given text, followed by the unparsed string on its own line.
 */
package se.tormevik.utilities.net

open class ResponseParseException(message: String, stringToParse: String) : Exception("""
    $message
    $stringToParse
    """.trimIndent())
