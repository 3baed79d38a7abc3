package se.tormevik.washington.data.model.purchase

import se.tormevik.washington.data.model.BaseResultDataModel

/**
 * The organisation payment accounts the traveller may pay with (v1/Application/{appId}/OrganizationPaymentAccounts).
 */
class PaymentAccountsModel(
    val accounts: List<PaymentAccount> = emptyList()
) : BaseResultDataModel() {

    class PaymentAccount(
        val accountId: Int,
        val travellerToken: String,
        val companyName: String,
        val displayName: String?
    )
}
