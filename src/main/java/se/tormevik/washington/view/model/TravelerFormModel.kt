/*
 * Holds the traveler form's field view models in a shared mutable list that validation and request
 * building both read. createPurchaseRequest snapshots the current trimmed values into a version-1
 * custom data form inside an organization payment request.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.data.model.purchase.CustomDataModelForm
import se.tormevik.washington.data.model.purchase.CustomDataModelFormElement
import se.tormevik.washington.data.model.purchase.CustomDataTravellerAccount
import se.tormevik.washington.data.model.purchase.OrganizationPaymentPaymentChannelCustomDataModel

class TravelerFormModel {
    val elements = mutableListOf<OrganizationPaymentAccountFormElementViewModel>()

    /**
     * Keeps list order; an empty elements list yields a form with no elements.
     */
    private fun buildTravelerList(): CustomDataModelForm {
        val modelFields = elements.map { viewModel ->
            CustomDataModelFormElement(
                name = viewModel.name,
                value = viewModel.inputValue.trim().toString()
            )
        }
        return CustomDataModelForm(
            elements = modelFields.toList(),
            version = 1,
            specificationVersion = 1
        )
    }

    fun createPurchaseRequest(account: OrganizationPaymentAccountViewModel): OrganizationPaymentPaymentChannelCustomDataModel =
        OrganizationPaymentPaymentChannelCustomDataModel(
            travellerAccount = CustomDataTravellerAccount(
                type = account.travellerToken,
                id = account.accountId,
                custom = buildTravelerList()
            )
        )

    /**
     * Gives -1 when the list is empty or every element is valid.
     */
    fun findFirstIncompleteIndex(): Int =
        elements.indexOfFirst { !it.isValid() }

    fun markAllAndCheckComplete(): Boolean {
        // Errors are enabled in a separate pass because all() below stops at the first invalid
        // field; an empty list returns true.
        elements.forEach { it.isErrorMessageEnabled = true }
        return elements.all { it.isValid() }
    }
}
