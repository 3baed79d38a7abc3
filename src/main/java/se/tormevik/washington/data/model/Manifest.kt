/*
 * Groups a manifest's id, expiry string, signature data, encoded payload and fare list;
 * Java-serializable.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class Manifest(
    val manifestExpire: String,
    val manifestId: String,
    val signatureData: SignatureData,
    val base64UrlEncodedPayload: String,
    val totalFares: List<ManifestFare>
) : Serializable
