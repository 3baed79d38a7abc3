/*
 * Serializable result wrapper holding exactly one product set manifest response.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class BoBManifestResponse(val boBProductSetManifestResponse: BoBProductSetManifestResponse): BaseResultDataModel(),
    Serializable
