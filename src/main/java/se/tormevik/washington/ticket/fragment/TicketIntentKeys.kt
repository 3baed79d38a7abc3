/*
 * Holds the string keys that ticket screens use for intent extras, fragment arguments and result
 * signals, so that the sending side and the receiving side of each value use the same text. The
 * object holds only compile-time constants and keeps no state.
 */
package se.tormevik.washington.ticket.fragment

object TicketIntentKeys {
    /**
     * The string value, not the Kotlin name, is what goes into an intent or bundle, so a constant
     * can be renamed freely but its text must change on the sending and receiving sides together.
     */
    const val ticketId = "TICKET_ID"

    /**
     * Private, so this key and the next can only be used inside this object.
     */
    private const val currentTicketId = "CURRENT_TICKET_ID"

    private const val backToWallet = "BACK_TO_WALLET"

    const val showAztecFullscreen = "SHOW_TICKET_AZTEC_FULLSCREEN"

    const val aztecFullscreenTicketId = "TICKET_AZTEC_FULLSCREEN_ID"

    const val activateTicketConfirmation = "ACTIVATE_TICKET_CONFIRMATION"

    const val activationSelectionDone = "ACTIVATION_SELECTION_DONE"

    const val popAfterActivationCancel = "POP_AFTER_ACTIVATION_CANCEL"

    const val ticketIdToActivate = "TICKET_ID_TO_ACTIVATE"

    const val buyAddon = "TICKET_BUY_ADDON"

    const val buyAgain = "TICKET_BUY_AGAIN"

    const val triggerLogin = "TICKET_TRIGGER_LOGIN"

    const val initiateLending = "TICKET_INITIATE_LENDING"

    const val lendId = "TICKET_LEND_ID"

    const val isBundle = "IS_BUNDLE"

    const val triggerReturn = "TICKET_TRIGGER_RETURN"

    const val ticketReturn = "TICKET_RETURN"

    const val ticketReturnId = "TICKET_RETURN_ID"

    const val triggerBack = "TICKET_TRIGGER_BACK"

    const val triggerSeeZone = "TICKET_TRIGGER_SEE_ZONE"

    const val triggerConnectTickets = "TICKET_TRIGGER_CONNECT_TICKETS"

    const val connectTicketsFinished = "TICKET_CONNECT_TICKETS_FINISHED"

    /**
     * Key contains the ticket that can be purchased using the add on purchase flow
     */
    const val addOnPurchaseTicket = "TICKET_FOR_ADD_ON_PURCHASE"

    /**
     * Key contains the ticket that can be bought again
     */
    const val buyAgainTicket = "TICKET_FOR_BUY_AGIN"

    const val triggerBottomSheet = "TICKET_TRIGGER_BOTTOM_SHEET"

    /**
     * Trigger send receipt.
     */
    const val triggerSendReceipt = "TICKET_TRIGGER_SEND_RECEIPT"
}
