/*
 * Carries a log message, optional details and a level string as one immutable value.
 */
package se.tormevik.washington.data.model

data class BackendLoggerBody(val message: String,
                             val details: String?,
                             val level: String)
