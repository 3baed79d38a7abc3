/*
 * UrlFilter whose two checks both return true for any name.
 */
package se.tormevik.utilities.net

class TrustAllCertificateVerifier : UrlFilter {
    override fun isAllowedUrl(subjectName: String): Boolean {
        return true
    }

    override fun isBlockedUrl(issuerName: String): Boolean {
        return true
    }
}
