package se.tormevik.washington.net

import androidx.compose.runtime.internal.StabilityInferred
import se.tormevik.utilities.net.UrlFilter

/**
 * Both checks use substring matching on the certificate name. "CN=*.transit.example" covers
 * wildcard subjects. The GlobalSign issuer is listed with and without spaces around "=" to cover
 * both name formats.
 */
@StabilityInferred(parameters = 1)
class TrustedCertificateValidator : UrlFilter {
    //region Override functions

    override fun isAllowedUrl(subjectName: String): Boolean =
        subjectName.contains("CN=transit.example") ||
        subjectName.contains("CN=*.transit.example")

    override fun isBlockedUrl(issuerName: String): Boolean =
        issuerName.contains("CN=CloudFlare") ||
        issuerName.contains("CN=GlobalSign") ||
        issuerName.contains("CN = GlobalSign")

    //endregion
}
