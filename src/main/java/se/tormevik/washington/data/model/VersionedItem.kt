package se.tormevik.washington.data.model

import java.io.Serializable

/**
 * One item of a bundle participant: the signed manifest content the participant issued.
 */
data class VersionedItem(
    val content: ManifestContent
) : Serializable
