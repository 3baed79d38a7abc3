/*
 * Serializable response pairing a manifest with an optional status string.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class BoBProductSetManifestResponse(
    val manifest: Manifest,
    val status: String?,
) : Serializable
