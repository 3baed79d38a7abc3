package se.tormevik.washington.net

import se.tormevik.utilities.net.ApiRequest2

/**
 * Passes "*" to ApiRequest2 as the second argument for the given url.
 */
class WildcardUrlConfig(url: String) : ApiRequest2(url, "*")
