/*
 * Holds one campaign offer's display data: texts, offer id, optional image id, light and dark
 * color strings and an image string, serializable with Java serialization.
 */
package se.tormevik.washington.ticket.adapter

import java.io.Serializable

data class CampaignTicketsData(
    val name: String,
    val description: String,
    val offerId: String,
    val imageId: Int? = null,
    val imageIconColorLight: String?,
    val imageIconColorDark: String?,
    val imageBgColorLight: String?,
    val imageBgColorDark: String?,
    val imageString: String?
) : Serializable
