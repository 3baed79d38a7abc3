/*
 * Serializable pair of a kid string and a base64url-encoded signature string.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class SignatureData(
    val kid: String,

    val base64UrlEncodedSignature: String
) : Serializable
