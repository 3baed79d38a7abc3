/*
 * Immutable, Serializable verification result for one ticket, holding only non-null strings and
 * booleans.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class VerificationStatusInfo (

        val message : String,
        val messageDetails : String,
        val ticketId : String,
        val isMultiPurchase : Boolean,
        val isAddon : Boolean

) : Serializable
