package se.tormevik.washington.ticket.fragment

/**
 * The value is the key itself, so senders and receivers must use the same string.
 */
object TicketWalletKeys {
    /**
     * Trigger activate ticket from wallet.
     */
    const val ACTIVATE_TICKET_FROM_WALLET = "ACTIVATE_TICKET_FROM_WALLET"
}
