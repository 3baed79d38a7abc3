/*
 * Carries an optional msisdn and email for a payment session request.
 */
package se.tormevik.washington.data.model

data class PayExSessionRequestDataModel(val msisdn: String?, val email: String?)
