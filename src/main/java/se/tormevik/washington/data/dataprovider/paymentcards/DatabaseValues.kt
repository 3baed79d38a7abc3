package se.tormevik.washington.data.dataprovider.paymentcards

/**
 * How false is stored in an INTEGER column of the card table.
 */
const val FALSE_INTEGER = 0
