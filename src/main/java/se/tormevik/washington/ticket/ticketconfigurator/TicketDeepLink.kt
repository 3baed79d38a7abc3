/*
 * Reads the from, to and via location parameters and the offer id from a deep link URI once, at
 * construction. It then exposes whether each parameter was present.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.net.Uri

class TicketDeepLink(uri: Uri) {

    companion object {
        private const val KEY_FROM_LOC = "fromLoc"
        private const val KEY_TO_LOC = "toLoc"
        private const val KEY_VIA_LOC = "viaLoc"
        private const val KEY_OFFER_ID = "offerId"
    }

    private val fromLocation = uri.getQueryParameter(KEY_FROM_LOC)
    private val toLocation = uri.getQueryParameter(KEY_TO_LOC)
    private val viaLocation = uri.getQueryParameter(KEY_VIA_LOC)
    val offerId = uri.getQueryParameter(KEY_OFFER_ID)

    /**
     * JvmField exposes these flags to Java as plain fields. Each flag checks only for null, so a
     * parameter present with a blank value still counts as present.
     */
    @JvmField
    val hasFromLocation = fromLocation != null
    @JvmField
    val hasToLocation = toLocation != null
    @JvmField
    val hasViaLocation = viaLocation != null
    @JvmField
    val hasOfferId = offerId != null
}
