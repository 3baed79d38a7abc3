/*
 * Turns a purchase form's element list into a TravelerFormModel for the traveler form. Bad input
 * never throws. A missing form or an empty element list is logged and yields an empty model. Each
 * element is checked on its own, so one bad element is logged and dropped while the rest are still
 * added in their input order. Only elements of type "TextInput" that carry both a name and a label
 * become form elements.
 */
package app.converter

import se.tormevik.utilities.Logger
import se.tormevik.washington.data.model.purchase.PurchaseForm
import se.tormevik.washington.view.model.OrganizationPaymentAccountFormElementViewModel
import se.tormevik.washington.view.model.TravelerFormModel

class CompanyFormConverter: Converter<PurchaseForm, TravelerFormModel> {
    override fun convert(dataModel: PurchaseForm): TravelerFormModel {
        // Created before any check so that every early return hands back a usable, empty model
        // instead of null.
        val form = TravelerFormModel()
        val dataForm = dataModel.form

        if (dataForm == null) {
            Logger.backendLogger.logError(
                "Felaktigt företagsformulär",
                "\"form\" är null")
            return form
        }

        val elements = dataForm.elements
        if (elements.isNullOrEmpty()) {
            Logger.backendLogger.logError(
                "Felaktigt företagsformulär",
                "Det finns inga fält i formuläret")
            return form
        }

        for (element in elements) {
            when (element.elementType) {
                "TextInput" -> {
                    // Both fields are required; if either is null or empty the element is skipped
                    // after logging and the loop moves on.
                    if (element.name.isNullOrEmpty() || element.label.isNullOrEmpty()) {
                        Logger.backendLogger.logError(
                            "Felaktigt företagsformulär",
                            "Name (${element.name}) eller label (${element.label}) är odefinierade")
                    } else {
                        // @formatter:off
                        form.elements.add(
                            OrganizationPaymentAccountFormElementViewModel(element.elementType,
                                                                  element.name,
                                                                  element.label,
                                                                  element.maxLength,
                                                                  element.minLength,
                                                                  element.mandatory))
                        // @formatter:on
                    }
                }
                else -> {
                    Logger.backendLogger.logError(
                        "Felaktigt företagsformulär",
                        "Okänd elementType: \"${element.elementType}\"")
                }
            }
        }

        return form
    }
}
