package se.tormevik.washington.net

import androidx.compose.runtime.internal.StabilityInferred
import se.tormevik.utilities.net.UrlFilter

/**
 * The issuer check uses substring matching on the certificate name; the subject check compares
 * whole comma-separated name components. "CN=*.transit.example" covers
 * wildcard subjects. The GlobalSign issuer is listed with and without spaces around "=" to cover
 * both name formats.
 */
@StabilityInferred(parameters = 1)
class TrustedCertificateValidator : UrlFilter {
    //region Override functions

    override fun isAllowedUrl(subjectName: String): Boolean =
        hasNameComponent(subjectName, "CN=transit.example") ||
        hasNameComponent(subjectName, "CN=*.transit.example")

    private fun hasNameComponent(name: String, component: String): Boolean =
        name.split(",").any { it.trim() == component }

    override fun isBlockedUrl(issuerName: String): Boolean =
        issuerName.contains("CN=CloudFlare") ||
        issuerName.contains("CN=GlobalSign") ||
        issuerName.contains("CN = GlobalSign")

    //endregion
}
