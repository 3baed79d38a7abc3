/*
 * Maps each payment account, in order, to an OrganizationPaymentAccountViewModel carrying its id,
 * traveller token, company name and display name. An account without a display name gets the
 * localized label from AppContainer.localizedContext, and an empty account list gives an empty
 * result.
 */
package app.converter

import se.ostgotatrafiken.washington.R
import se.tormevik.washington.data.model.purchase.PaymentAccountsModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel

class OrganizationPaymentAccountConverter : Converter<PaymentAccountsModel, List<OrganizationPaymentAccountViewModel>> {
    override fun convert(dataModel: PaymentAccountsModel): List<OrganizationPaymentAccountViewModel> {
        val result = ArrayList<OrganizationPaymentAccountViewModel>()

        for (account in dataModel.accounts) {
            result.add(OrganizationPaymentAccountViewModel(
                account.accountId,
                account.travellerToken,
                account.companyName,
                account.displayName ?: AppContainer.localizedContext.getString(R.string.organization_payment_account)))
        }

        return result
    }
}
