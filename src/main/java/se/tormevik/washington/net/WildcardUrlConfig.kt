package se.tormevik.washington.net

import se.tormevik.utilities.net.ApiRequestUrl

/**
 * Passes "*" to ApiRequestUrl as the second argument for the given url.
 */
class WildcardUrlConfig(url: String) : ApiRequestUrl(url, "*")
