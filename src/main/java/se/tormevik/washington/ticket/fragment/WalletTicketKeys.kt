/*
 * Holds one shared string constant used as a key.
 */
package se.tormevik.washington.ticket.fragment

const val CONFIGURATOR_KEY = "WALLET_TO_TICKET_CONFIGURATOR"
