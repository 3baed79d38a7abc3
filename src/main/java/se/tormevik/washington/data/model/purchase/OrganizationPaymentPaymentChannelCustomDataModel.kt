/*
 * Serializable holder for the single traveller account that SveaPayment carries as optional custom
 * data.
 */
package se.tormevik.washington.data.model.purchase

import java.io.Serializable

data class OrganizationPaymentPaymentChannelCustomDataModel(
        val travellerAccount: CustomDataTravellerAccount
) : Serializable {
}
