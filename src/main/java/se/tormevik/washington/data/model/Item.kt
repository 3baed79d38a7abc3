/*
 * Bundles manifest content with its item type and integer version; Java-serializable.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class Item(
    val content: ManifestContent,
    val itemType: String,
    val version: Int
) : Serializable
