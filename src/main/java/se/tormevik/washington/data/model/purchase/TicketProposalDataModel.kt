/*
 * Result model whose offers list is read from the JSON key ticketOffers; it stays null if that key
 * is missing.
 */
package se.tormevik.washington.data.model.purchase

import com.google.gson.annotations.SerializedName
import se.tormevik.washington.data.model.BaseResultDataModel
import java.io.Serializable

data class TicketProposalDataModel (
    @SerializedName("ticketOffers")
    val ticketProposalOffers : List<TicketOffers>? = null
) : BaseResultDataModel(), Serializable
