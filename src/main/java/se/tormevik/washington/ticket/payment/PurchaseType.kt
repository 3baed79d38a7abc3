/*
 * Tells whether a purchase is for an add-on or a ticket.
 */
package se.tormevik.washington.ticket.payment

enum class PurchaseType {
    ADDON, TICKET
}
