/*
 * Pairs a payment id with untyped authorization details held in a Gson map.
 */
package se.tormevik.washington.data.model

import com.google.gson.internal.LinkedTreeMap

data class PaymentData(val id: String, val authorizationDetails: LinkedTreeMap<String, Any>)
