package se.tormevik.washington.data.model

import java.io.Serializable

/**
 * Serializable lets a ParticipantItem travel in a Bundle or Intent extra, which also requires each
 * Item to be Serializable.
 */
data class ParticipantItem(
    val items: List<Item>,
    val pid: Int
): Serializable {

}
