package se.tormevik.utilities.net

/**
 * Why a request failed below the HTTP level.
 */
enum class ErrorType {
    TIMEOUT,
    GENERIC,
    CANT_ACCESS_SERVER
}
