/*
 * Payment item for an organization account; its account id, as a string, becomes the PaymentItem
 * identifier, and it is enabled by default.
 */
package se.tormevik.washington.view.model

import java.io.Serializable
import se.tormevik.washington.configuration.PaymentItem

class OrganizationPaymentAccountViewModel(
    val accountId: Int,
    val travellerToken: String,
    val companyName: String,
    val displayName: String,
    enabled: Boolean = true
    ) : PaymentItem(enabled, accountId.toString()), Serializable
