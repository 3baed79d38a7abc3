/*
 * Shows an organization account as a row: company name as header, display name as summary.
 */
package se.tormevik.washington.configuration

import se.ostgotatrafiken.washington.R
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel

class OrganizationPaymentOption(account: OrganizationPaymentAccountViewModel) : PaymentTypeUi(
    R.drawable.ic_organization,
    headerText = account.companyName,
    summary = account.displayName
)
