/*
 * Carries a purchase outcome: message texts, ticket id and purchase kind flags.
 */
package se.tormevik.washington

data class PurchaseResult(val message: String?, val messageDetails: String, val ticketId: String?, val isMultiPurchase: Boolean, val isAddon: Boolean)
